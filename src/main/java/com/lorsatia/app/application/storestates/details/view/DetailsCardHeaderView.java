package com.lorsatia.app.application.storestates.details.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Header row of a details card: the icon, title and action views declared inside it in the card's
 * layout, laid out in one horizontal row.
 */
public class DetailsCardHeaderView extends LinearLayout {

    public DetailsCardHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailsCardHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }
}

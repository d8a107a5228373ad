/*
 * Abstract CardView base whose two-argument constructor passes a default style attribute of 0 to
 * the three-argument one, so both constructor paths reach the private init step.
 */
package com.lorsatia.app.application.storestates.details.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public abstract class BaseDetailsCardView extends CardView {

    public BaseDetailsCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDetailsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {

    }

}

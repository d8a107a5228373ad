/*
 * Swipe-to-refresh layout whose spinner uses the revenue chart colour. When it is registered with
 * an AppBarLayout, the pull gesture is enabled only while the app bar is fully expanded.
 */
package com.lorsatia.app.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.lorsatia.app.R;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout implements AppBarLayout.OnOffsetChangedListener {

    public CustomSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupColorScheme();
    }

    private void setupColorScheme() {
        setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.chart_color_revenue));
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the bar is fully expanded, so any scrolling of the bar turns
        // refresh off.
        setEnabled(verticalOffset == 0);
    }

}

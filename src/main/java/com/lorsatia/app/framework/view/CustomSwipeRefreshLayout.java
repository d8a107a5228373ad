/*
 * Extends SwipeRefreshLayout with three behaviours. When registered as an AppBarLayout offset
 * listener, it is enabled only while the offset is zero. It stops intercepting a gesture once the
 * finger has moved sideways past the touch slop, so horizontal swipes reach its children. A
 * setRefreshing call made before the first measure is held in pendingRefreshing and applied when
 * that measure happens.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorsatia.app.R;
import com.google.android.material.appbar.AppBarLayout;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout implements AppBarLayout.OnOffsetChangedListener {

    private float downX;

    private int touchSlop;
    private boolean isDragging;

    private boolean hasMeasured = false;
    private boolean pendingRefreshing = false;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.chart_color_revenue));
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Any nonzero offset means the app bar has moved from its resting position, so
        // pull-to-refresh is turned off until it returns to zero.
        setEnabled(verticalOffset == 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                MotionEvent dup = MotionEvent.obtain(ev);
                // The down position is the baseline for horizontal distance, and each new gesture
                // resets isDragging.
                downX = dup.getX();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float xDiff = Math.abs(ev.getX() - downX);
                // For example, with a slop of 8 px a 10 px sideways move returns false for the
                // rest of the gesture. Smaller horizontal movement still goes to super, which
                // handles vertical pulls.
                if (isDragging || xDiff > touchSlop) {
                    isDragging = true;
                    return false;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measure pass applies the stored state. After that hasMeasured stays true
        // and setRefreshing goes straight to super.
        if (!hasMeasured) {
            hasMeasured = true;
            setRefreshing(pendingRefreshing);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Before the first measure only the last requested value is kept, so calling true then
        // false leaves the spinner off.
        if (hasMeasured) {
            super.setRefreshing(refreshing);
        } else {
            pendingRefreshing = refreshing;
        }
    }
}

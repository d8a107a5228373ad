/*
 * A CustomSwipeRefreshLayout that starts disabled, so a user's swipe cannot start a refresh; the
 * one-argument constructor delegates so that both constructors disable it.
 */
package com.lorsatia.app.view;

import android.content.Context;
import android.util.AttributeSet;

public class RefreshIndicatorLayout extends CustomSwipeRefreshLayout {

    public RefreshIndicatorLayout(Context context) {
        this(context, null);
    }

    public RefreshIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnabled(false);
    }
}

/*
 * A CustomSwipeRefreshLayout that calls setEnabled(false) when constructed, so it starts disabled
 * until code enables it.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.util.AttributeSet;

public class RefreshIndicatorLayout extends CustomSwipeRefreshLayout {

    public RefreshIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnabled(false);
    }
}

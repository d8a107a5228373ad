/*
 * Vertical scroll container that takes a touch gesture from its children only when the
 * ScrollView's own interception test and a gesture detector both agree. The detector's scroll
 * callback reports true unless setIgnoreEvent(true) was called, so that flag lets child views keep
 * drags.
 */
package com.lorsatia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {

    private GestureDetector gestureDetector;

    private boolean ignoreEvent = false;

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new ScrollBlockListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuit evaluation means the detector only sees the events the ScrollView already
        // wants to intercept.
        return super.onInterceptTouchEvent(event) && gestureDetector.onTouchEvent(event);
    }

    public void setIgnoreEvent(boolean ignoreEvent) {
        this.ignoreEvent = ignoreEvent;
    }

    class ScrollBlockListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return !ignoreEvent;
        }
    }
}

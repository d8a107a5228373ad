/*
 * A CoordinatorLayout behavior that ties its child to any sibling whose own behavior is a
 * BottomSheetBehavior and recomputes an offset for the child whenever that sibling changes. It
 * also accepts nested scrolls on the masked axis. On a positive vertical fling whose target is the
 * child itself, it calls into the sheet behavior stored by setSheetBehavior, so that setter must
 * run before such a fling.
 */
package com.lorsatia.app.view;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ap;
import android.util.AttributeSet;
import android.view.View;

public class BottomSheetScrollingBehavior<V extends View>
        extends CoordinatorLayout.Behavior<V> {

    private BottomSheetBehavior sheetBehavior;

    public BottomSheetScrollingBehavior() {
        super();
    }

    public BottomSheetScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, V child,
            View dependency) {
        // The cast assumes CoordinatorLayout.LayoutParams, which direct children of a
        // CoordinatorLayout carry.
        return ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams())
                .getBehavior() instanceof BottomSheetBehavior;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, V child,
            View dependency) {
        CoordinatorLayout.Behavior behavior =
                ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior();
        if (behavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior bsb = (BottomSheetBehavior) behavior;
            int peekHeight = bsb.a();
            int currentTop = (int) ap.u(dependency);

            // The value passed is a third of height minus peekHeight minus currentTop, negated.
            // For example, height 900, peek 300 and top 0 give -200, and at top 600 it reaches 0.
            ap.d(child, -(dependency.getHeight() - peekHeight - currentTop) / 3);

            // Returning true tells CoordinatorLayout the child was changed.
            return true;
        }
        return false;
    }

    public void setSheetBehavior(BottomSheetBehavior sheetBehavior) {
        this.sheetBehavior = sheetBehavior;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, V child,
            View directTargetChild, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls
        return (nestedScrollAxes & 2) != 0;
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout parent, V child,
            View target, float velocityX, float velocityY, boolean consumed) {
        // sheetBehavior must already be set here, or this line throws NullPointerException.
        if (velocityY > 0.0f && child == target) {
            sheetBehavior.b(3);
            return true;
        }
        return false;
    }
}

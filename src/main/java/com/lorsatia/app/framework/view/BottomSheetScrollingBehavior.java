/*
 * Moves a view in step with a bottom sheet inside a CoordinatorLayout, and expands that sheet when
 * the view itself is flung. Any sibling whose layout params carry a BottomSheetBehavior becomes a
 * dependency; each time it moves, the view is shifted up by a third of the sheet's rise above its
 * peek position. The fling path uses the sheet set through setBottomSheet, which must be called
 * before a fling reaches it.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetScrollingBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public BottomSheetScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetScrollingBehavior() {
        super();
    }

    private BottomSheetBehavior bottomSheet;

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only nested scrolls that include the vertical axis are accepted; purely horizontal ones
        // are ignored.
        boolean shouldScroll = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        return shouldScroll;
    }

    public void setBottomSheet(BottomSheetBehavior bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, V child, View target,
                                 float velocityX, float velocityY, boolean consumed) {
        //上滑，展开bottom sheet
        if (velocityY > 0 && child == target) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            return true;
        }
        return false;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams)dependency.getLayoutParams()).getBehavior();
        if (behavior instanceof BottomSheetBehavior) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout coordinatorLayout, V child, View dependency) {
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams)dependency.getLayoutParams()).getBehavior();
        if (behavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
            // Measures how far the sheet's top sits above its collapsed spot: height 1000, peek
            // 200, y 600 gives 200, and the view moves by -200 / 3 = -66, using integer division.
            // Fully collapsed, y is 800 and the offset is 0.
            int dependentViewTop = dependency.getHeight() - bottomSheetBehavior.getPeekHeight() - (int) ViewCompat.getY(dependency);
            ViewCompat.setTranslationY(child, -dependentViewTop / 3);
            return true;
        }
        return false;
    }
}

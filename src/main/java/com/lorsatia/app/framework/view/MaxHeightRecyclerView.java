/*
 * RecyclerView whose height is capped at the value given to setMaxHeight. The list may measure
 * shorter than the cap, but never taller.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MaxHeightRecyclerView extends RecyclerView {
    private int maxHeightValue;

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is replaced outright with AT_MOST the cap. Until setMaxHeight
        // runs, the cap is 0.
        heightSpec = MeasureSpec.makeMeasureSpec(maxHeightValue, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }

    public void setMaxHeight(int maxHeight) {
        maxHeightValue = maxHeight;
        requestLayout();
    }
}

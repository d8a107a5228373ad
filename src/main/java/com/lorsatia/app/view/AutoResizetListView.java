/*
 * A ListView that measures the full height of its rows instead of scrolling inside a fixed height.
 */
package com.lorsatia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class AutoResizetListView extends ListView {

    public AutoResizetListView(Context context) {
        super(context);
    }

    public AutoResizetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoResizetListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting MAX_VALUE right by two keeps the size within the bits a MeasureSpec leaves
        // after its mode. With AT_MOST and that size, the list sizes itself to all its rows.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

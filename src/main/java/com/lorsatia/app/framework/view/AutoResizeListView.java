package com.lorsatia.app.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AutoResizeListView extends ListView {

    public AutoResizeListView(Context context) {
        super(context);
    }

    public AutoResizeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoResizeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Largest size a measure spec can hold, so the list lays out all of its rows
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

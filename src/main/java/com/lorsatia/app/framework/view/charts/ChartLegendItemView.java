/*
 * One legend row: a colored oval, a title and an optional value, inflated from a layout into this
 * FrameLayout. Every constructor ends in initView, which inflates the row, binds the child views
 * and then applies the color read from the styled attributes. Binding must come before
 * setLegendColor, because that method writes to mColorView. setLegendValue hides the value text
 * when there is nothing to show.
 */
package com.lorsatia.app.framework.view.charts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.OvalView;


public class ChartLegendItemView extends FrameLayout {
    @Bind(R.id.legend_title_view) TextView mTitleView;
    @Bind(R.id.legend_value_view) TextView mValueView;
    @Bind(R.id.legend_color_view) OvalView mColorView;

    public ChartLegendItemView(Context context) {
        this(context, null);
    }

    public ChartLegendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartLegendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without attaching, so the row can be added below with explicit MATCH_PARENT
        // params and fill this frame.
        View containter = layoutInflater.inflate(R.layout.view_chart_legend_item, this, false);
        addView(containter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChartLegendItemView,
                defStyleAttr, defStyleRes);
        // Index 0 is the first attribute of the ChartLegendItemView styleable. When it is unset,
        // including when attrs is null from the one-argument constructor, the dot is black.
        int color = a.getColor(0, Color.BLACK);
        setLegendColor(color);
        // The TypedArray goes back to the pool here and must not be read afterwards.
        a.recycle();
    }

    public void setLegendColor(int color) {
        mColorView.setColor(color);
    }

    public void setLegendTitle(String text) {
        mTitleView.setText(text);
    }

    public void setLegendValue(String text) {
        // Null or "" gives GONE, so the row collapses to dot and title; any other text shows the
        // view again.
        mValueView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        mValueView.setText(text);
    }
}

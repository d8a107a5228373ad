/*
 * A LineChart with the same axis styling as the chart in LineChartView: x labels inside at the
 * bottom, dashed grids, six right-axis labels inside the plot, the left axis off and transparent
 * backgrounds. init swaps the library's touch handling for ChartHighlightTouchListener.
 * drawMarkers is overridden to draw nothing, so no marker set on this chart ever appears. datesMap
 * is only stored and returned by this class.
 */
package com.lorsatia.app.framework.view.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.ChartHighlightTouchListener;
import com.lorsatia.app.framework.view.FontManager;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import java.util.Date;
import java.util.Map;

public class MLineChart extends LineChart {
    private Map<Integer, Date> datesMap;

    public MLineChart(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void init() {
        super.init();

        // mChartTouchListener is the library's field for the listener that receives touch events.
        // Assigning it after super.init replaces the default created there, and mViewPortHandler
        // already exists at this point.
        mChartTouchListener = new ChartHighlightTouchListener(this, mViewPortHandler.getMatrixTouch());

        Typeface type = FontManager.getTypeface("fonts/ProximaNova-Regular.otf");

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setDrawLabels(true);
        xAxis.setAxisLineWidth(1f);
        xAxis.enableGridDashedLine(2f, 20f, 0f);
        xAxis.setDrawAxisLine(false);
        xAxis.setTypeface(type);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.data_text_color_inactive));

        YAxis rightAxis = getAxisRight();
        rightAxis.enableGridDashedLine(2f, 20f, 0f);
        rightAxis.setDrawAxisLine(false);
        // Six labels is a target count, not a forced one, so the library may adjust the spacing.
        rightAxis.setLabelCount(6);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setTypeface(type);
        rightAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.data_text_color_inactive));

        getAxisLeft().setEnabled(false);
        setGridBackgroundColor(Color.TRANSPARENT);
        setDrawingCacheBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Left empty on purpose so that highlighted points draw no marker, even when one is set.
     */
    @Override
    protected void drawMarkers(Canvas canvas) {
    }

    /**
     * Returns the stored map itself, or null if setDatesMap was never called.
     */
    public Map<Integer, Date> getDatesMap() {
        return datesMap;
    }

    public void setDatesMap(Map<Integer, Date> datesMap) {
        this.datesMap = datesMap;
    }
}

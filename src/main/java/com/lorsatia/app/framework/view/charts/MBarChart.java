/*
 * A BarChart with app-wide styling: no legend, markers, zoom or left axis. X labels sit at the
 * bottom without grid lines, right-axis labels are drawn inside the plot, text is in one font and
 * inactive color, and backgrounds are transparent. All of this lives in the init override, which
 * the library calls while constructing the chart.
 */
package com.lorsatia.app.framework.view.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.FontManager;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Utils;

public class MBarChart extends BarChart {
    public MBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void init() {
        // super.init creates the axes, legend and renderers used below, so it must run first.
        super.init();

        Typeface type = FontManager.getTypeface("fonts/ProximaNova-Regular.otf");

        setDrawMarkers(false);
        // Value labels are drawn inside the bars rather than above them.
        setDrawValueAboveBar(false);
        getLegend().setEnabled(false);
        setScaleEnabled(false);
        setDoubleTapToZoomEnabled(false);

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        xAxis.setAxisLineWidth(1f);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        // The dash pattern has no effect while x grid lines are disabled on the line above, and
        // only applies if they are turned back on.
        xAxis.enableGridDashedLine(2f, 10f, 0f);
        xAxis.setTextColor(getResources().getColor(R.color.data_text_color_inactive));
        xAxis.setTypeface(type);

        YAxis rightAxis = getAxisRight();
        rightAxis.enableGridDashedLine(2f, 10f, 0f);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setTextColor(getResources().getColor(R.color.data_text_color_inactive));
        rightAxis.setTypeface(type);

        getAxisLeft().setDrawAxisLine(false);
        getAxisLeft().setEnabled(false);

        // Paint for the no-data text. Unlike in LineChartView, no typeface is set here.
        Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.BLACK);
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(14f));
        setPaint(mInfoPaint, Chart.PAINT_INFO);

        // All three backgrounds are transparent, so whatever lies behind the chart shows through.
        setBackgroundColor(Color.TRANSPARENT);
        setGridBackgroundColor(Color.TRANSPARENT);
        setDrawingCacheBackgroundColor(Color.TRANSPARENT);
    }
}

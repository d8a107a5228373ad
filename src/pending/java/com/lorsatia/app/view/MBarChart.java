/*
 * Sets up a bar chart with no marker views, value labels, legend or zoom. Its x-axis labels sit at
 * the bottom, the right y-axis draws labels inside the chart over a dashed grid, and the left axis
 * is hidden. Both axes use the ProximaNova typeface and the inactive data text color, and all
 * backgrounds are transparent.
 */
package com.lorsatia.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.lorsatia.app.R;
import com.lorsatia.app.util.FontUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Utils;

/**
 * Custom bar chart implementation
 * */
public class MBarChart extends BarChart {

	public MBarChart(Context context) {
		super(context);
	}


	public MBarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MBarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void init() {
		// The library's defaults are set first, so every setting below overrides them.
		super.init();

		Typeface tf = FontUtils.loadTypeface("fonts/ProximaNova-Regular.otf");

		//disable marker views and values above bars
		setDrawMarkerViews(false);
		setDrawValueAboveBar(false);

		//disable the legend
		getLegend().setEnabled(false);

		//disable Zoom
		setScaleEnabled(false);
		setDoubleTapToZoomEnabled(false);

		//config the x-axis
		XAxis xAxis = getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawLabels(true);
		xAxis.setAxisLineWidth(1f);
		xAxis.setDrawAxisLine(false);
		xAxis.setDrawGridLines(false);
		xAxis.enableGridDashedLine(2f, 10f, 0);
		xAxis.setTextColor(getResources().getColor(R.color.data_text_color_inactive));
		xAxis.setTypeface(tf);

		//config the y-axis
		YAxis yAxis = getAxisRight();
		yAxis.enableGridDashedLine(2f, 10f, 0);
		yAxis.setDrawAxisLine(false);
		// Draws the y-axis labels inside the plot area rather than in a margin beside it.
		yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		yAxis.setTextColor(getResources().getColor(R.color.data_text_color_inactive));
		yAxis.setTypeface(tf);

		//disable left axis
		YAxis leftAxis = getAxisLeft();
		leftAxis.setDrawAxisLine(false);
		leftAxis.setEnabled(false);

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.BLACK);
		p.setTextAlign(Paint.Align.CENTER);
		// Converts 14 dp to pixels, so the text keeps the same physical size at any screen
		// density.
		p.setTextSize(Utils.convertDpToPixel(14f));
		setPaint(p, 7);

		setBackgroundColor(Color.TRANSPARENT);
		setGridBackgroundColor(Color.TRANSPARENT);
		setDrawingCacheBackgroundColor(Color.TRANSPARENT);
	}
}

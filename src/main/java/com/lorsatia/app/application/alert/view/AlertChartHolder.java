/*
 * Base for alert cards that show a change value, an icon and a line chart. setNewsFeed casts the
 * event to DetailDataChangeEvent, caches its filter text and line data, then calls updateChart so
 * each subclass fills valueText, iconRes and valueColorRes; onBindContent later copies those
 * fields into the views. The chart layout is inflated into the base holder's stub once, in the
 * constructor, and set up for display only.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.newsfeed.DetailDataChangeEvent;
import com.lorsatia.app.application.alert.model.newsfeed.NewsFeed;
import com.lorsatia.app.framework.view.FontManager;
import com.lorsatia.app.framework.view.charts.MLineChart;
import com.github.mikephil.charting.data.LineData;

public abstract class AlertChartHolder extends BaseAlertHolder {

	protected View chartContainer;
	protected ProgressBar progressBar;
	protected MLineChart chartView;
	protected TextView changeValueText;
	protected ImageView changeTypeIcon;

	protected DetailDataChangeEvent changeEvent;

	/**
	 * Written by subclasses in updateChart and read in onBindContent; valueColorRes goes through
	 * ContextCompat.getColor, so it must be a color resource id.
	 */
	protected CharSequence valueText;
	protected int valueColorRes;
	protected int iconRes;
	protected LineData lineData;
	protected String filterText;

	public AlertChartHolder(View root) {
		super(root);

		View view = View.inflate(root.getContext(), R.layout.chart_view_content, mStub);
		progressBar = ButterKnife.findById(view, R.id.progress);
		chartView = ButterKnife.findById(view, R.id.chart);
		changeValueText = ButterKnife.findById(view, R.id.change_value_text);
		changeTypeIcon = ButterKnife.findById(view, R.id.change_type_icon);
		chartContainer = ButterKnife.findById(view, R.id.chart_container);

		// Hides the x-axis and right-axis labels and grid lines, the description, the legend and
		// the grid background, and disables touch, so the chart is a static line.
		chartView.getXAxis().setDrawLabels(false);
		chartView.getXAxis().setDrawGridLines(false);
		chartView.getAxisRight().setDrawLabels(false);
		chartView.getAxisRight().setDrawGridLines(false);
		chartView.setDescription(null);
		chartView.getLegend().setEnabled(false);
		chartView.setDrawGridBackground(false);
		chartView.setTouchEnabled(false);
		chartView.setNoDataTextColor(ContextCompat.getColor(root.getContext(), R.color.new_grey2));
		chartView.setNoDataText(root.getResources().getString(R.string.chart_no_data_message));

		FontManager.applyAvenirFont(changeValueText);
	}

	/**
	 * Subclass hooks: getSubtitle supplies the content text, hasChartData decides whether a chart
	 * applies at all, and updateChart derives the value fields from changeEvent.
	 */
	protected abstract CharSequence getSubtitle();

	protected abstract boolean hasChartData();

	protected abstract void updateChart();

	@Override
	protected void onBindContent() {
		mContentText.setText(getSubtitle());
		mFilterTextView.setText(filterText);
		changeTypeIcon.setImageResource(iconRes);
		changeValueText.setText(valueText);
		changeValueText.setTextColor(ContextCompat.getColor(context, valueColorRes));

		if (hasChartData()) {
			// No line data yet: show the progress indicator instead of the chart
			if (lineData == null) {
				progressBar.setVisibility(View.VISIBLE);
				chartView.setVisibility(View.GONE);
			} else {
				chartView.setData(lineData);
				chartView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
		} else {
			// With no chart for this event, clearing drops data left from an earlier binding, so
			// the chart shows the no-data text set in the constructor.
			chartView.clear();
			chartView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void setNewsFeed(NewsFeed newsFeed) {
		super.setNewsFeed(newsFeed);
		changeEvent = (DetailDataChangeEvent) newsFeed.getEvent();
		this.filterText = changeEvent.getFilterText(context);
		this.lineData = changeEvent.getLineData(context);
		// Runs last, after changeEvent, filterText and lineData are set, so updateChart can read
		// all three.
		updateChart();
	}
}

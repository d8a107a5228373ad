/*
 * Chart card for rank changes. updateChart, called by AlertChartHolder.setNewsFeed, builds an
 * AlertMessageBuilder with the plain formatter and picks the change text, icon and color;
 * setNewsFeed then turns the builder's HTML message into the subtitle. Worldwide events skip the
 * chart.
 */
package com.lorsatia.app.application.alert.view;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.alerts.TriggerRuleOptions;
import com.lorsatia.app.application.alert.model.newsfeed.NewsFeed;
import com.lorsatia.app.application.alert.model.newsfeed.RankChangeEvent;

class RankChartHolder extends AlertChartHolder {

	AlertMessageBuilder model;
	private CharSequence descriptionText;

	RankChartHolder(View root) {
		super(root);
	}

	private CharSequence buildDescription() {
		return Html.fromHtml(model.getMessage());
	}

	@Override
	public void setNewsFeed(NewsFeed newsFeed) {
		super.setNewsFeed(newsFeed);
		// Must follow super.setNewsFeed, because model is only created inside updateChart.
		descriptionText = buildDescription();
	}

	// Worldwide ("WW") events get an empty chart
	@Override
	protected boolean hasChartData() {
		return !"WW".equals(changeEvent.countryCode);
	}

	@Override
	protected void updateChart() {
		model = new AlertMessageBuilder(newsFeed, context,
			ValueFormatterFactory.getInstance().getFormatter(0));

		// Rules whose verb isGreaterOrLess accepts show no change figure: no icon and empty text.
		if (TriggerRuleOptions.Condition.isGreaterOrLess(changeEvent.getTriggerRule().parameters.verb)) {
			iconRes = 0;
			valueText = "";
			valueColorRes = R.color.primary_color_blue;
		} else {
			// An empty old value shows the new-rank text with an up icon in blue; an empty new
			// value shows the na string with a down icon in red.
			if (TextUtils.isEmpty(changeEvent.oldValue)) {
				valueText = context.getString(R.string.top_chart_rank_new_text);
				iconRes = R.drawable.rank_up_icon;
				valueColorRes = R.color.primary_color_blue;
			} else if (TextUtils.isEmpty(changeEvent.newValue)) {
				valueText = context.getString(R.string.na);
				iconRes = R.drawable.rank_down_icon;
				valueColorRes = R.color.text_red;
			} else {
				double changeValue;
				RankChangeEvent event = (RankChangeEvent) changeEvent;
				// Percentage changes use the builder's percentage text; absolute changes show only
				// the magnitude as an int, e.g. a change of -3.0 shows "3", and the sign picks the
				// icon below.
				if (event.isPercentageChange()) {
					changeValue = event.getValueChangePercentage();
					String percentageText = model.getPercentageText();
					// Shrink the trailing percent symbol
					SpannableString spannableString = new SpannableString(percentageText);
					spannableString.setSpan(new AbsoluteSizeSpan(
									itemView.getContext()
											.getResources()
											.getDimensionPixelSize(R.dimen.figure_symbol_size), false),
							percentageText.length() - 1,
							percentageText.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					valueText = spannableString;
				} else {
					changeValue = event.getValueChange();
					valueText = Integer.toString(Math.abs((int) changeValue));
				}

				// Positive is up in blue, negative is down in red, and zero shows no icon.
				if (changeValue > 0) {
					iconRes = R.drawable.rank_up_icon;
					valueColorRes = R.color.primary_color_blue;
				} else if (changeValue < 0) {
					iconRes = R.drawable.rank_down_icon;
					valueColorRes = R.color.text_red;
				} else {
					iconRes = 0;
				}
			}
		}
	}

	@Override
	protected CharSequence getSubtitle() {
		return descriptionText;
	}
}

/*
 * Card for an app entering or leaving a market-mover ranking: it shows the event's filter text and
 * an HTML content line built from the product name, whether it entered or exited, the subscribed
 * rank position and the event date.
 */
package com.lorsatia.app.application.alert.view;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.newsfeed.MarketMoverEvent;
import com.lorsatia.app.framework.utils.FormatUtils;

public class MarketMoverHolder extends ScreenshotAlertHolder {
	MarketMoverHolder(View root) {
		super(root);
	}

	private String getConditionText(Context context) {
		// Only the "market_mover_enters" condition reads as entered; any other value, null
		// included, reads as exited.
		if ("market_mover_enters".equals(newsFeed.getEvent().getTriggerRule().getCondition())) {
			return context.getString(R.string.alert_condition_entered);
		} else {
			return context.getString(R.string.alert_condition_exited);
		}
	}

	@Override
	protected void onBindContent() {
		super.onBindContent();
		final MarketMoverEvent event = (MarketMoverEvent) newsFeed.getEvent();
		mFilterTextView.setText(event.getFilterText(context));
		// Reads the first element of getObjs(), so the array must have at least one element.
		long date = newsFeed.getObjs()[0].date;
		mContentText.setText(Html.fromHtml(context.getString(R.string.market_mover_content_text,
				newsFeed.getProduct().productName,
				getConditionText(context),
				newsFeed.getObjs()[0].subscriptionObject.conditions.rankPosition,
				FormatUtils.formatDateRange(context,
						date,
						false))));
	}
}

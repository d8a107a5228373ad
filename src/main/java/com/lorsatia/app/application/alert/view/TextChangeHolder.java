/*
 * Card that shows the event's filter text and an HTML-rendered message from AlertMessageBuilder;
 * setNewsFeed creates the builder with the plain formatter, and subclasses replace it or add their
 * own.
 */
package com.lorsatia.app.application.alert.view;

import android.text.Html;
import android.view.View;

import com.lorsatia.app.application.alert.model.newsfeed.NewsFeed;

public class TextChangeHolder extends BaseAlertHolder {

	AlertMessageBuilder model;

	TextChangeHolder(View root) {
		super(root);
	}

	@Override
	protected void onBindContent() {
		super.onBindContent();
		mFilterTextView.setText(model.getFilterText());
		mContentText.setText(Html.fromHtml(model.getMessage()));
	}

	@Override
	public void setNewsFeed(NewsFeed newsFeed) {
		super.setNewsFeed(newsFeed);
		model = new AlertMessageBuilder(newsFeed, context,
				ValueFormatterFactory.getInstance().getFormatter(0));
	}
}

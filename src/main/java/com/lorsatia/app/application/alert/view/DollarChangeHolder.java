/*
 * Text-change card whose values print as "$" plus a compact number, because it replaces the
 * builder from TextChangeHolder with one using formatter style 2.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;

import com.lorsatia.app.application.alert.model.newsfeed.NewsFeed;

public class DollarChangeHolder extends TextChangeHolder {
	DollarChangeHolder(View root) {
		super(root);
	}

	@Override
	public void setNewsFeed(NewsFeed newsFeed) {
		super.setNewsFeed(newsFeed);
		model = new AlertMessageBuilder(newsFeed, context,
			ValueFormatterFactory.getInstance().getFormatter(2));
	}
}

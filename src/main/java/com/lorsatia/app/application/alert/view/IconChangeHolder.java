/*
 * Card for an icon change: the constructor adds an IconChangeView below the content, setNewsFeed
 * keeps the event as a ValueChangeEvent, and onBindContent passes its old and new values to the
 * view.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;
import android.view.ViewGroup;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.newsfeed.NewsFeed;
import com.lorsatia.app.application.alert.model.newsfeed.ValueChangeEvent;
import com.lorsatia.app.framework.view.appupdateview.IconChangeView;

class IconChangeHolder extends BaseAlertHolder {
	private IconChangeView iconView;
	private ValueChangeEvent valueEvent;

	IconChangeHolder(View root) {
		super(root);
		iconView = new IconChangeView(root.getContext());
		mStub.addView(iconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onBindContent() {
		mContentText.setText(R.string.icon_card_content_text);
		// valueEvent is only assigned in setNewsFeed, so that must run before binding; both values
		// must be String or null for the casts.
		iconView.setIcons((String) valueEvent.oldValue, (String) valueEvent.newValue);
	}

	@Override
	public void setNewsFeed(NewsFeed newsFeed) {
		super.setNewsFeed(newsFeed);
		valueEvent = (ValueChangeEvent) newsFeed.getEvent();
	}
}

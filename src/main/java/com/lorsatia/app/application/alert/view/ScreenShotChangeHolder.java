/*
 * Card for a screenshot change: the content text is hidden and a ScreenShotChangeView shows the
 * event's old and new screenshot URL lists. A swipe denier keeps the card's swipe layout from
 * taking touches that land on the screenshots.
 */
package com.lorsatia.app.application.alert.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatia.app.application.alert.model.newsfeed.ScreenShotChangeEvent;
import com.lorsatia.app.framework.view.appupdateview.ScreenShotChangeView;

import java.util.List;

public class ScreenShotChangeHolder extends BaseAlertHolder {

	private ScreenShotChangeView screenShotView;

	ScreenShotChangeHolder(View root) {
		super(root);
		mContentText.setVisibility(View.GONE);
		screenShotView = new ScreenShotChangeView(root.getContext());
		mStub.addView(screenShotView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The denier returns true when the touch is on the screenshots, so the swipe layout does
		// not start a swipe there.
		mSwipeLayout.addSwipeDenier(event -> handleTouch(event));
	}

	private boolean handleTouch(MotionEvent event) {
		return screenShotView.isTouchOnScreenshots(event);
	}

	@Override
	protected void onBindContent() {
		super.onBindContent();
		ScreenShotChangeEvent changeEvent = (ScreenShotChangeEvent) newsFeed.getEvent();
		List<String> oldScreenUrls = changeEvent.getAllOldScreenShots();
		List<String> newScreenUrls = changeEvent.getAllNewScreenShots();
		screenShotView.setScreenshots(oldScreenUrls, newScreenUrls);
	}
}

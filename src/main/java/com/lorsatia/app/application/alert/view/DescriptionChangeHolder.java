/*
 * Card for a description change: adds a DescriptionChangeView under the base content, shows a
 * fixed content string and passes the event's old and new values to the view.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;
import android.view.ViewGroup;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.newsfeed.ValueChangeEvent;
import com.lorsatia.app.framework.view.appupdateview.DescriptionChangeView;

public class DescriptionChangeHolder extends BaseAlertHolder {

	private DescriptionChangeView descriptionView;

	public DescriptionChangeHolder(View root) {
		super(root);
		descriptionView = new DescriptionChangeView(root.getContext());
		mStub.addView(descriptionView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onBindContent() {
		super.onBindContent();
		mContentText.setText(R.string.alert_card_description_change);
		ValueChangeEvent valueEvent = (ValueChangeEvent) newsFeed.getEvent();
		// Both values are cast to String, so the event must hold String or null values; any other
		// type throws ClassCastException.
		descriptionView.setValues((String) valueEvent.oldValue, (String) valueEvent.newValue);
	}
}

/*
 * Card for a version change: adds a VersionChangeView under the base content, fills the content
 * text with the new version through an HTML string resource and gives the release note to the
 * view.
 */
package com.lorsatia.app.application.alert.view;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.newsfeed.VersionChangeEvent;
import com.lorsatia.app.framework.view.appupdateview.VersionChangeView;

public class VersionChangeHolder extends BaseAlertHolder {

	private VersionChangeView versionView;

	public VersionChangeHolder(View root) {
		super(root);
		versionView = new VersionChangeView(root.getContext());
		mStub.addView(versionView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onBindContent() {
		super.onBindContent();
		VersionChangeEvent changeEvent = (VersionChangeEvent) newsFeed.getEvent();
		// The string comes from itemView's context, and Html.fromHtml renders the markup in the
		// resource.
		mContentText.setText(Html.fromHtml(itemView.getContext().getString(R.string.alert_card_version_change, changeEvent.newValue)));
		versionView.setContent(changeEvent.releaseNote);
	}
}

/*
 * Fills the nine view fields of a BaseNewsFeedHolder from its item view and clears them again.
 * bind looks up each view by id through the ButterKnife Finder and casts it to the field's type
 * before assigning it. unbind nulls exactly the same nine fields, so the holder drops its view
 * references.
 */
package com.lorsatia.app.view.sns;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class BaseNewsFeedHolder$$ViewBinder<T extends BaseNewsFeedHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is absent, so every
        // one of these ids must exist in the item layout.
        view = finder.findRequiredView(source, R.id.time, "field 'mTimeView'");
        // castView uses the same id and description so that a type mismatch reports which field
        // was wrong.
        target.mTimeView = (TextView) finder.castView(view, R.id.time, "field 'mTimeView'");
        view = finder.findRequiredView(source, R.id.content_stub, "field 'mStub'");
        target.mStub = (FrameLayout) finder.castView(view, R.id.content_stub, "field 'mStub'");
        view = finder.findRequiredView(source, R.id.left_icon, "field 'mLeftIcon'");
        target.mLeftIcon = (ImageView) finder.castView(view, R.id.left_icon, "field 'mLeftIcon'");
        view = finder.findRequiredView(source, R.id.action_button, "field 'mActionButton'");
        target.mActionButton = (ImageView) finder.castView(view, R.id.action_button, "field 'mActionButton'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.line2_info, "field 'mLine2Info'");
        target.mLine2Info = (TextView) finder.castView(view, R.id.line2_info, "field 'mLine2Info'");
        view = finder.findRequiredView(source, R.id.line1_info, "field 'mLine1Info'");
        target.mLine1Info = (TextView) finder.castView(view, R.id.line1_info, "field 'mLine1Info'");
        view = finder.findRequiredView(source, R.id.news_feed_header, "field 'mNewsFeedHeader'");
        target.mNewsFeedHeader = (RelativeLayout) finder.castView(view, R.id.news_feed_header, "field 'mNewsFeedHeader'");
        view = finder.findRequiredView(source, R.id.content_text, "field 'mContentText'");
        target.mContentText = (TextView) finder.castView(view, R.id.content_text, "field 'mContentText'");
    }

    @Override
    public void unbind(T target) {
        // Mirrors bind field for field; any field added to bind must also be cleared here.
        target.mTimeView = null;
        target.mStub = null;
        target.mLeftIcon = null;
        target.mActionButton = null;
        target.mTitle = null;
        target.mLine2Info = null;
        target.mLine1Info = null;
        target.mNewsFeedHeader = null;
        target.mContentText = null;
    }
}

/*
 * Binds each view of an alert list row by id into the matching field of a BaseAlertHolder, and
 * unbind sets all twelve of those fields back to null. findRequiredView fails when an id is
 * missing from the row layout and uses the description string to name the missing field. castView
 * converts the found view to the field's declared type, so each id must exist and hold a
 * compatible view type.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class BaseAlertHolder$$ViewBinder<T extends BaseAlertHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("unchecked")
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.list_item, "field 'mView'");
        target.mView = finder.castView(view, R.id.list_item, "field 'mView'");
        view = (View) finder.findRequiredView(source, R.id.time, "field 'mTimeView'");
        target.mTimeView = finder.castView(view, R.id.time, "field 'mTimeView'");
        view = (View) finder.findRequiredView(source, R.id.filter_text, "field 'mFilterTextView'");
        target.mFilterTextView = finder.castView(view, R.id.filter_text, "field 'mFilterTextView'");
        view = (View) finder.findRequiredView(source, R.id.content_stub, "field 'mStub'");
        target.mStub = finder.castView(view, R.id.content_stub, "field 'mStub'");
        view = (View) finder.findRequiredView(source, R.id.left_icon, "field 'mLeftIcon'");
        target.mLeftIcon = finder.castView(view, R.id.left_icon, "field 'mLeftIcon'");
        view = (View) finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = (View) finder.findRequiredView(source, R.id.line1_info, "field 'mLine1Info'");
        target.mLine1Info = finder.castView(view, R.id.line1_info, "field 'mLine1Info'");
        view = (View) finder.findRequiredView(source, R.id.news_feed_header, "field 'mNewsFeedHeader'");
        target.mNewsFeedHeader = finder.castView(view, R.id.news_feed_header, "field 'mNewsFeedHeader'");
        view = (View) finder.findRequiredView(source, R.id.content_text, "field 'mContentText'");
        target.mContentText = finder.castView(view, R.id.content_text, "field 'mContentText'");
        // The market_icon id feeds the mRightIcon field. The id and the field name differ, so a
        // change to either must keep this pair in step.
        view = (View) finder.findRequiredView(source, R.id.market_icon, "field 'mRightIcon'");
        target.mRightIcon = finder.castView(view, R.id.market_icon, "field 'mRightIcon'");
        view = (View) finder.findRequiredView(source, R.id.edit_button, "field 'mEditButton'");
        target.mEditButton = finder.castView(view, R.id.edit_button, "field 'mEditButton'");
        view = (View) finder.findRequiredView(source, R.id.list_item_swipe_layout, "field 'mSwipeLayout'");
        target.mSwipeLayout = finder.castView(view, R.id.list_item_swipe_layout, "field 'mSwipeLayout'");
    }

    @Override
    public void unbind(T target) {
        // Cleared in the same order as bound. A field added to bind needs a matching line here so
        // the holder does not keep a view after unbind.
        target.mView = null;
        target.mTimeView = null;
        target.mFilterTextView = null;
        target.mStub = null;
        target.mLeftIcon = null;
        target.mTitle = null;
        target.mLine1Info = null;
        target.mNewsFeedHeader = null;
        target.mContentText = null;
        target.mRightIcon = null;
        target.mEditButton = null;
        target.mSwipeLayout = null;
    }
}

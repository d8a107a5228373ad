/*
 * Binds and unbinds the six view fields of an insights list row holder for ButterKnife. bind looks
 * up each view by id with findRequiredView, which fails naming the quoted field if the view is
 * missing, then casts it to the field's type; unbind sets every field back to null so the holder
 * stops referencing the views.
 */
package com.lorsatia.app.application.insights.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class InsightsListAdapter$InsightsViewHolder$$ViewBinder<T extends com.lorsatia.app.application.insights.view.InsightsListAdapter.InsightsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.insights_image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.insights_image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.insights_title_text, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.insights_title_text, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.insights_date_text, "field 'mDateView'");
    target.mDateView = finder.castView(view, R.id.insights_date_text, "field 'mDateView'");
    view = finder.findRequiredView(source, R.id.insights_bookmark_button, "field 'mBookmarkCheckBox'");
    target.mBookmarkCheckBox = finder.castView(view, R.id.insights_bookmark_button, "field 'mBookmarkCheckBox'");
    view = finder.findRequiredView(source, R.id.insights_new_indicator, "field 'mNewIndicator'");
    // The new-indicator field is a plain View, so no cast is needed.
    target.mNewIndicator = view;
    view = finder.findRequiredView(source, R.id.insights_author_avatar, "field 'mAuthorAvatar'");
    target.mAuthorAvatar = finder.castView(view, R.id.insights_author_avatar, "field 'mAuthorAvatar'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mTitleView = null;
    target.mDateView = null;
    target.mBookmarkCheckBox = null;
    target.mNewIndicator = null;
    target.mAuthorAvatar = null;
  }
}

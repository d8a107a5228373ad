/*
 * Binds the six views of an insights row into an InsightsViewHolder by resource id, and clears
 * them again on unbind. Each lookup uses findRequiredView, so a layout missing one of these ids
 * fails at bind time with a message naming the field.
 */
package com.lorsatia.app.application.insights.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.AspectRatioImageView;

public class InsightsViewHolder$$ViewBinder<T extends InsightsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mImageView = (AspectRatioImageView) finder.castView((View) finder.findRequiredView(source, R.id.insights_image, "field 'mImageView'"), R.id.insights_image, "field 'mImageView'");
    target.mTitleView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.insights_title_text, "field 'mTitleView'"), R.id.insights_title_text, "field 'mTitleView'");
    target.mDateView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.insights_date_text, "field 'mDateView'"), R.id.insights_date_text, "field 'mDateView'");
    target.mBookmarkCheckBox = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.insights_bookmark_button, "field 'mBookmarkCheckBox'"), R.id.insights_bookmark_button, "field 'mBookmarkCheckBox'");
    // The new-update indicator is kept as a plain View, so no cast is needed.
    target.mNewIndicator = (View) finder.findRequiredView(source, R.id.insights_new_indicator, "field 'mNewIndicator'");
    target.mAuthorAvatar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.insights_author_avatar, "field 'mAuthorAvatar'"), R.id.insights_author_avatar, "field 'mAuthorAvatar'");
  }

  /**
   * Nulls every bound field so the holder no longer references the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mTitleView = null;
    target.mDateView = null;
    target.mBookmarkCheckBox = null;
    target.mNewIndicator = null;
    target.mAuthorAvatar = null;
  }
}

/*
 * Wires the eleven views of a ratings row into the fields of a RatingsAdapter.RatingsViewHolder,
 * or a subclass of it, and clears them again. bind finds each view by resource id in source
 * through the ButterKnife Finder and casts it to the field's declared type. unbind sets the same
 * eleven fields back to null. bind has to run before the holder reads these fields, and after
 * unbind they stay null until bind runs again.
 */
package com.lorsatia.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

/**
 * The bound on T lets one binder fill any subclass of the holder, since only the fields it
 * inherits are assigned.
 */
public class RatingsAdapter$RatingsViewHolder$$ViewBinder<T extends RatingsAdapter.RatingsViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView throws, with the quoted field description in its
   * message, when the id is absent from source. castView converts the found View to the field's
   * type and throws the same way on a type mismatch. A failure stops binding, so the fields after
   * the failing one stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rating_item_index_text, "field 'mIndexTextView'");
    target.mIndexTextView = finder.castView(view, R.id.rating_item_index_text, "field 'mIndexTextView'");
    view = finder.findRequiredView(source, R.id.ratings_flag_image, "field 'mFlagImageView'");
    target.mFlagImageView = finder.castView(view, R.id.ratings_flag_image, "field 'mFlagImageView'");
    view = finder.findRequiredView(source, R.id.rating_item_title_text, "field 'mCountryTextView'");
    target.mCountryTextView = finder.castView(view, R.id.rating_item_title_text, "field 'mCountryTextView'");
    view = finder.findRequiredView(source, R.id.rating_current_rating_count_number, "field 'mCurrentCountTextView'");
    target.mCurrentCountTextView = finder.castView(view, R.id.rating_current_rating_count_number, "field 'mCurrentCountTextView'");
    // The cast target comes from the field's type, so a layout that puts some other widget at this
    // id fails here rather than later when the rating is set.
    view = finder.findRequiredView(source, R.id.ratings_current_rating_bar, "field 'mCurrentRatingBar'");
    target.mCurrentRatingBar = finder.castView(view, R.id.ratings_current_rating_bar, "field 'mCurrentRatingBar'");
    view = finder.findRequiredView(source, R.id.rating_current_ratings_number, "field 'mCurrentRatingTextView'");
    target.mCurrentRatingTextView = finder.castView(view, R.id.rating_current_ratings_number, "field 'mCurrentRatingTextView'");
    view = finder.findRequiredView(source, R.id.rating_current_version_text, "field 'mCurrentVersionTitle'");
    target.mCurrentVersionTitle = finder.castView(view, R.id.rating_current_version_text, "field 'mCurrentVersionTitle'");
    view = finder.findRequiredView(source, R.id.ratings_all_rating_bar, "field 'mAllRatingBar'");
    target.mAllRatingBar = finder.castView(view, R.id.ratings_all_rating_bar, "field 'mAllRatingBar'");
    view = finder.findRequiredView(source, R.id.rating_all_ratings_number, "field 'mAllRatingTextView'");
    target.mAllRatingTextView = finder.castView(view, R.id.rating_all_ratings_number, "field 'mAllRatingTextView'");
    view = finder.findRequiredView(source, R.id.rating_all_rating_count_number, "field 'mAllCountTextView'");
    target.mAllCountTextView = finder.castView(view, R.id.rating_all_rating_count_number, "field 'mAllCountTextView'");
    view = finder.findRequiredView(source, R.id.ratings_all_versions_text, "field 'mAllVersionTitle'");
    target.mAllVersionTitle = finder.castView(view, R.id.ratings_all_versions_text, "field 'mAllVersionTitle'");
  }

  /**
   * Nulls every field that bind assigned, so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.mIndexTextView = null;
    target.mFlagImageView = null;
    target.mCountryTextView = null;
    target.mCurrentCountTextView = null;
    target.mCurrentRatingBar = null;
    target.mCurrentRatingTextView = null;
    target.mCurrentVersionTitle = null;
    target.mAllRatingBar = null;
    target.mAllRatingTextView = null;
    target.mAllCountTextView = null;
    target.mAllVersionTitle = null;
  }
}

/*
 * Binds the five view fields of a RatingItemViewHolder to the views in one row layout, and clears
 * them again. bind looks up each view by id through the ButterKnife finder and casts it to the
 * field's type. unbind sets the same five fields back to null, so the holder's views cannot be
 * used again until bind runs once more.
 */
package com.lorsatia.app.application.storestates.ratings.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class RatingItemViewHolder$$ViewBinder<T extends RatingItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description goes with each lookup and cast so that a missing id or a wrong
    // view type can be reported against the field it was meant for.
    view = finder.findRequiredView(source, R.id.flag_view, "field 'mFlagView'");
    target.mFlagView = finder.castView(view, R.id.flag_view, "field 'mFlagView'");
    view = finder.findRequiredView(source, R.id.country_name_view, "field 'mCountryNameView'");
    target.mCountryNameView = finder.castView(view, R.id.country_name_view, "field 'mCountryNameView'");
    view = finder.findRequiredView(source, R.id.review_count_view, "field 'mReviewCountView'");
    target.mReviewCountView = finder.castView(view, R.id.review_count_view, "field 'mReviewCountView'");
    view = finder.findRequiredView(source, R.id.avg_rating_view, "field 'mAvgRatingView'");
    target.mAvgRatingView = finder.castView(view, R.id.avg_rating_view, "field 'mAvgRatingView'");
    view = finder.findRequiredView(source, R.id.ratings_current_rating_bar, "field 'mRatingsCurrentRatingBar'");
    target.mRatingsCurrentRatingBar = finder.castView(view, R.id.ratings_current_rating_bar, "field 'mRatingsCurrentRatingBar'");
  }

  /**
   * Nulls exactly the fields that bind set, in the same order, so the target holds no view
   * references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mFlagView = null;
    target.mCountryNameView = null;
    target.mReviewCountView = null;
    target.mAvgRatingView = null;
    target.mRatingsCurrentRatingBar = null;
  }
}

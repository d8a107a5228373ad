/*
 * Copies the three child views of a RatingBarItemView into its fields and clears them again on
 * unbind. RatingBarItemView calls ButterKnife.bind(this) right after inflating its layout, so the
 * item is both the target and the source, and each lookup searches the item's own children.
 */
package com.lorsatia.app.framework.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class RatingBarItemView$$ViewBinder<T extends com.lorsatia.app.framework.view.RatingBarItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rating_item_star_number, "field 'mStarNumber'");
    target.mStarNumber = (TextView) finder.castView(view, R.id.rating_item_star_number, "field 'mStarNumber'");
    view = finder.findRequiredView(source, R.id.rating_item_progress_bar, "field 'mRatingProgressBar'");
    target.mRatingProgressBar = (ProgressBar) finder.castView(view, R.id.rating_item_progress_bar, "field 'mRatingProgressBar'");
    view = finder.findRequiredView(source, R.id.rating_item_rating_count, "field 'mRatingCount'");
    target.mRatingCount = (TextView) finder.castView(view, R.id.rating_item_rating_count, "field 'mRatingCount'");
  }

  @Override
  public void unbind(T target) {
    // After these fields are nulled, the item must be bound again before setRatingStats can use
    // them.
    target.mStarNumber = null;
    target.mRatingProgressBar = null;
    target.mRatingCount = null;
  }
}

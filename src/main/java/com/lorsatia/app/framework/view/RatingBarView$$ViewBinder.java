/*
 * Wires the twelve child views of a RatingBarView into its fields by resource id and clears them
 * on unbind. Each lookup runs findRequiredView, which throws an exception naming the field when
 * the id is absent, then castView, which fails when the view has another type. RatingBarView's
 * initView triggers bind right after inflating its layout, and its later methods rely on these
 * fields being set.
 */
package com.lorsatia.app.framework.view;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.details.view.DetailsCardErrorView;

public class RatingBarView$$ViewBinder<T extends com.lorsatia.app.framework.view.RatingBarView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rating_view_title, "field 'mRatingTitle'");
    target.mRatingTitle = (TextView) finder.castView(view, R.id.rating_view_title, "field 'mRatingTitle'");
    view = finder.findRequiredView(source, R.id.rating_view_rating_value, "field 'mRatingValueText'");
    target.mRatingValueText = (TextView) finder.castView(view, R.id.rating_view_rating_value, "field 'mRatingValueText'");
    view = finder.findRequiredView(source, R.id.rating_view_rating_bar, "field 'mRatingBar'");
    target.mRatingBar = (RatingBar) finder.castView(view, R.id.rating_view_rating_bar, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.rating_view_rating_count, "field 'mRatingCountText'");
    target.mRatingCountText = (TextView) finder.castView(view, R.id.rating_view_rating_count, "field 'mRatingCountText'");
    // The content and loading containers are kept as plain View, so no cast is done and any view
    // type in the layout is accepted.
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentView'");
    target.mContentView = view;
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingView'");
    target.mLoadingView = view;
    // The five star rows are RatingBarItemView instances, and each has already inflated and bound
    // its own children in its constructor when the parent layout was inflated.
    view = finder.findRequiredView(source, R.id.rating_view_5_star_item, "field 'mFiveStarItem'");
    target.mFiveStarItem = (RatingBarItemView) finder.castView(view, R.id.rating_view_5_star_item, "field 'mFiveStarItem'");
    view = finder.findRequiredView(source, R.id.rating_view_4_star_item, "field 'mFourStarItem'");
    target.mFourStarItem = (RatingBarItemView) finder.castView(view, R.id.rating_view_4_star_item, "field 'mFourStarItem'");
    view = finder.findRequiredView(source, R.id.rating_view_3_star_item, "field 'mThreeStarItem'");
    target.mThreeStarItem = (RatingBarItemView) finder.castView(view, R.id.rating_view_3_star_item, "field 'mThreeStarItem'");
    view = finder.findRequiredView(source, R.id.rating_view_2_star_item, "field 'mTwoStarItem'");
    target.mTwoStarItem = (RatingBarItemView) finder.castView(view, R.id.rating_view_2_star_item, "field 'mTwoStarItem'");
    view = finder.findRequiredView(source, R.id.rating_view_1_star_item, "field 'mOneStarItem'");
    target.mOneStarItem = (RatingBarItemView) finder.castView(view, R.id.rating_view_1_star_item, "field 'mOneStarItem'");
    // The error layout must be a DetailsCardErrorView, because RatingBarView attaches its retry
    // listener through that type.
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mFailureView'");
    target.mFailureView = (DetailsCardErrorView) finder.castView(view, R.id.error_layout, "field 'mFailureView'");
  }

  @Override
  public void unbind(T target) {
    target.mRatingTitle = null;
    target.mRatingValueText = null;
    target.mRatingBar = null;
    target.mRatingCountText = null;
    target.mContentView = null;
    target.mLoadingView = null;
    target.mFiveStarItem = null;
    target.mFourStarItem = null;
    target.mThreeStarItem = null;
    target.mTwoStarItem = null;
    target.mOneStarItem = null;
    target.mFailureView = null;
  }
}

/*
 * Connects ReportProductView's eleven fields to the views of its inflated layout and wires two
 * click targets: the new-reviews row calls showReviewsActivity and the sales row calls
 * showSalesActivity. Each lookup fails with its quoted description if the id is missing or the
 * view has the wrong type. The sales row is looked up only to attach its listener and has no
 * field. unbind nulls the fields but leaves the listeners attached.
 */
package com.lorsatia.app.application.analytics.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsatia.app.R;

public class ReportProductView$$ViewBinder<T extends ReportProductView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_collapsible_layout, "field 'mCollapsibleLayout'");
    // Fields typed as plain View (this one, mNewReviewsLayout and mToggleView) are assigned
    // without castView.
    target.mCollapsibleLayout = view;
    view = finder.findRequiredView(source, R.id.product_ad_spend_title, "field 'mAdSpendTitle'");
    target.mAdSpendTitle = finder.castView(view, R.id.product_ad_spend_title, "field 'mAdSpendTitle'");
    view = finder.findRequiredView(source, R.id.product_ad_spend_value, "field 'mAdSpendValue'");
    target.mAdSpendValue = finder.castView(view, R.id.product_ad_spend_value, "field 'mAdSpendValue'");
    view = finder.findRequiredView(source, R.id.product_new_reviews_title, "field 'mNewReviewsTitle'");
    target.mNewReviewsTitle = finder.castView(view, R.id.product_new_reviews_title, "field 'mNewReviewsTitle'");
    view = finder.findRequiredView(source, R.id.product_new_reviews_rating, "field 'mNewReviewsRatingBar'");
    target.mNewReviewsRatingBar = finder.castView(view, R.id.product_new_reviews_rating, "field 'mNewReviewsRatingBar'");
    view = finder.findRequiredView(source, R.id.product_new_reviews_layout, "field 'mNewReviewsLayout' and method 'showReviewsActivity'");
    target.mNewReviewsLayout = view;
    // DebouncingOnClickListener ignores further clicks on bound views until the current click has
    // been handled and the main thread has run again, so a fast double tap opens reviews once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showReviewsActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.product_rank_layout, "field 'mRankLayout'");
    target.mRankLayout = finder.castView(view, R.id.product_rank_layout, "field 'mRankLayout'");
    view = finder.findRequiredView(source, R.id.product_download_value, "field 'mDownloadValueView'");
    target.mDownloadValueView = finder.castView(view, R.id.product_download_value, "field 'mDownloadValueView'");
    view = finder.findRequiredView(source, R.id.product_revenue_value, "field 'mRevenueValueView'");
    target.mRevenueValueView = finder.castView(view, R.id.product_revenue_value, "field 'mRevenueValueView'");
    view = finder.findRequiredView(source, R.id.product_expand_toggle, "field 'mToggleView'");
    // The expand toggle gets no listener here; ReportProductView.setOnExpandToggleClickListener
    // supplies one.
    target.mToggleView = view;
    view = finder.findRequiredView(source, R.id.product_expand_toggle_image, "field 'mToggleImageView'");
    target.mToggleImageView = finder.castView(view, R.id.product_expand_toggle_image, "field 'mToggleImageView'");
    // The sales row binds only the method, not a field, so its view is used just to attach the
    // listener.
    view = finder.findRequiredView(source, R.id.product_sales_layout, "method 'showSalesActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showSalesActivity();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mCollapsibleLayout = null;
    target.mAdSpendTitle = null;
    target.mAdSpendValue = null;
    target.mNewReviewsTitle = null;
    target.mNewReviewsRatingBar = null;
    target.mNewReviewsLayout = null;
    target.mRankLayout = null;
    target.mDownloadValueView = null;
    target.mRevenueValueView = null;
    target.mToggleView = null;
    target.mToggleImageView = null;
  }
}

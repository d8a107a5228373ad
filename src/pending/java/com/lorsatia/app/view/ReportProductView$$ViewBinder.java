/*
 * Generated binder for ReportProductView that finds each required child by id and assigns it,
 * casting it to the field's type wherever the field is not a plain View. Two layouts also get
 * click listeners: the reviews layout, which is also a field, and the sales layout, which serves
 * only as a click target. unbind clears every field that bind set.
 */
package com.lorsatia.app.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class ReportProductView$$ViewBinder<T extends com.lorsatia.app.view.ReportProductView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_collapsible_layout, "field 'mCollapsibleLayout'");
    // Fields declared as View are assigned directly, without castView.
    target.mCollapsibleLayout = view;
    view = finder.findRequiredView(source, R.id.product_ad_spend_title, "field 'mAdSpendTitle'");
    target.mAdSpendTitle = finder.castView(view, R.id.product_ad_spend_title, "field 'mAdSpendTitle'");
    view = finder.findRequiredView(source, R.id.product_ad_spend_value, "field 'mAdSpendValue'");
    target.mAdSpendValue = finder.castView(view, R.id.product_ad_spend_value, "field 'mAdSpendValue'");
    view = finder.findRequiredView(source, R.id.product_ad_spend_change_value, "field 'mAdSpendChangeValue'");
    target.mAdSpendChangeValue = finder.castView(view, R.id.product_ad_spend_change_value, "field 'mAdSpendChangeValue'");
    view = finder.findRequiredView(source, R.id.product_new_reviews_title, "field 'mNewReviewsTitle'");
    target.mNewReviewsTitle = finder.castView(view, R.id.product_new_reviews_title, "field 'mNewReviewsTitle'");
    view = finder.findRequiredView(source, R.id.product_new_reviews_rating, "field 'mNewReviewsRatingBar'");
    target.mNewReviewsRatingBar = finder.castView(view, R.id.product_new_reviews_rating, "field 'mNewReviewsRatingBar'");
    // The description names both the field and the handler, because this one view is bound for
    // both.
    view = finder.findRequiredView(source, R.id.product_new_reviews_layout, "field 'mNewReviewsLayout' and method 'showReviewsActivity'");
    target.mNewReviewsLayout = view;
    // The description above names showReviewsActivity as the handler reached through this
    // listener.
    view.setOnClickListener(
      new ShowReviewsClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.product_rank_layout, "field 'mRankLayout'");
    target.mRankLayout = finder.castView(view, R.id.product_rank_layout, "field 'mRankLayout'");
    view = finder.findRequiredView(source, R.id.product_download_value, "field 'mDownloadValueView'");
    target.mDownloadValueView = finder.castView(view, R.id.product_download_value, "field 'mDownloadValueView'");
    view = finder.findRequiredView(source, R.id.product_revenue_value, "field 'mRevenueValueView'");
    target.mRevenueValueView = finder.castView(view, R.id.product_revenue_value, "field 'mRevenueValueView'");
    view = finder.findRequiredView(source, R.id.product_expand_toggle, "field 'mToggleView'");
    target.mToggleView = view;
    view = finder.findRequiredView(source, R.id.product_expand_toggle_image, "field 'mToggleImageView'");
    target.mToggleImageView = finder.castView(view, R.id.product_expand_toggle_image, "field 'mToggleImageView'");
    // The sales layout is looked up only to attach a listener; no field holds it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.product_sales_layout, "method 'showSalesActivity'");
    view.setOnClickListener(
      new ShowSalesClickListener(this, target)
    );
  }

  /**
   * Nulls the fields but does not remove the click listeners set in bind.
   */
  @Override public void unbind(T target) {
    target.mCollapsibleLayout = null;
    target.mAdSpendTitle = null;
    target.mAdSpendValue = null;
    target.mAdSpendChangeValue = null;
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

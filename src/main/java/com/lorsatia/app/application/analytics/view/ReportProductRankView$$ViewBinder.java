/*
 * Connects ReportProductRankView's four fields to the flag image, title, value and change views
 * found in source. Each lookup fails with its quoted field description if the view is missing or
 * has the wrong type. unbind sets the same four fields back to null.
 */
package com.lorsatia.app.application.analytics.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class ReportProductRankView$$ViewBinder<T extends ReportProductRankView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_rank_country_image, "field 'mCountryImageView'");
    target.mCountryImageView = finder.castView(view, R.id.product_rank_country_image, "field 'mCountryImageView'");
    view = finder.findRequiredView(source, R.id.product_rank_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.product_rank_title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.product_rank_value, "field 'mValueView'");
    target.mValueView = finder.castView(view, R.id.product_rank_value, "field 'mValueView'");
    view = finder.findRequiredView(source, R.id.product_rank_change_value, "field 'mChangeView'");
    target.mChangeView = finder.castView(view, R.id.product_rank_change_value, "field 'mChangeView'");
  }

  /**
   * bind sets no listeners, so clearing the fields is all unbind has to undo.
   */
  @Override public void unbind(T target) {
    target.mCountryImageView = null;
    target.mTitleView = null;
    target.mValueView = null;
    target.mChangeView = null;
  }
}

/*
 * Generated binder that finds the four child views of a ranking row by id and assigns them to
 * ReportProductRankView's fields, then clears those fields on unbind.
 */
package com.lorsatia.app.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class ReportProductRankView$$ViewBinder<T extends com.lorsatia.app.view.ReportProductRankView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent; the quoted field name is used only in that
    // error message.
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
   * Clears the references but leaves the views themselves untouched.
   */
  @Override public void unbind(T target) {
    target.mCountryImageView = null;
    target.mTitleView = null;
    target.mValueView = null;
    target.mChangeView = null;
  }
}

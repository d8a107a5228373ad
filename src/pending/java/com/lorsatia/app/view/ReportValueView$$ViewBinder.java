/*
 * Generated binder that finds the five child views of a ReportValueView by id and casts each to
 * its field's type, including AutoResizeTextView for the currency view. It assigns them on bind
 * and clears them all on unbind.
 */
package com.lorsatia.app.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class ReportValueView$$ViewBinder<T extends com.lorsatia.app.view.ReportValueView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if its id is absent, so the layout must contain all five views.
    view = finder.findRequiredView(source, R.id.product_value_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.product_value_title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.product_change_value, "field 'mChangeValueView'");
    target.mChangeValueView = finder.castView(view, R.id.product_change_value, "field 'mChangeValueView'");
    view = finder.findRequiredView(source, R.id.product_value, "field 'mValueView'");
    target.mValueView = finder.castView(view, R.id.product_value, "field 'mValueView'");
    view = finder.findRequiredView(source, R.id.product_change_desc, "field 'mChangeDescView'");
    target.mChangeDescView = finder.castView(view, R.id.product_change_desc, "field 'mChangeDescView'");
    view = finder.findRequiredView(source, R.id.product_title_currency, "field 'mCurrencyView'");
    target.mCurrencyView = finder.castView(view, R.id.product_title_currency, "field 'mCurrencyView'");
  }

  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mChangeValueView = null;
    target.mValueView = null;
    target.mChangeDescView = null;
    target.mCurrencyView = null;
  }
}

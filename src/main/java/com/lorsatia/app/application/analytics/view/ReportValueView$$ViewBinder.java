/*
 * Binds the four text views inside one report value row to that view's own fields and nulls them
 * again in unbind. Each lookup is required, so an absent id or a view of the wrong type fails with
 * an exception naming the field.
 */
package com.lorsatia.app.application.analytics.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class ReportValueView$$ViewBinder<T extends ReportValueView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_value_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.product_value_title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.product_change_value, "field 'mChangeValueView'");
    target.mChangeValueView = finder.castView(view, R.id.product_change_value, "field 'mChangeValueView'");
    view = finder.findRequiredView(source, R.id.product_value, "field 'mValueView'");
    target.mValueView = finder.castView(view, R.id.product_value, "field 'mValueView'");
    view = finder.findRequiredView(source, R.id.product_title_currency, "field 'mCurrencyView'");
    // This field is cast to AppCompatTextView, so the view at this id in the row layout must be
    // one.
    target.mCurrencyView = finder.castView(view, R.id.product_title_currency, "field 'mCurrencyView'");
  }

  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mChangeValueView = null;
    target.mValueView = null;
    target.mCurrencyView = null;
  }
}

/*
 * Binds the three child views of a ChartLegendItemView by resource id and clears them again. bind
 * looks up each required view in source, casts it to its field's type and stores it, while unbind
 * nulls the same fields.
 */
package com.lorsatia.app.framework.view.charts;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class ChartLegendItemView$$ViewBinder<T extends com.lorsatia.app.framework.view.charts.ChartLegendItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used in the error thrown when the id is missing from source or the
    // cast fails.
    view = finder.findRequiredView(source, R.id.legend_color_view, "field 'mColorView'");
    target.mColorView = finder.castView(view, R.id.legend_color_view, "field 'mColorView'");
    view = finder.findRequiredView(source, R.id.legend_title_view, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.legend_title_view, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.legend_value_view, "field 'mValueView'");
    target.mValueView = finder.castView(view, R.id.legend_value_view, "field 'mValueView'");
  }

  /**
   * After this, any use of the three fields in target throws until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mColorView = null;
    target.mTitleView = null;
    target.mValueView = null;
  }
}

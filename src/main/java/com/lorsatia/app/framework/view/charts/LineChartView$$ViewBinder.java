/*
 * Binds the five child views of a LineChartView by resource id (chart, title, legend, chart
 * container and footer) and clears them in unbind. Each required view is looked up in source and
 * cast to the type of the field it fills. Because this class assigns those fields directly, they
 * cannot be private in LineChartView.
 */
package com.lorsatia.app.framework.view.charts;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class LineChartView$$ViewBinder<T extends com.lorsatia.app.framework.view.charts.LineChartView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
    target.mChart = finder.castView(view, R.id.chart, "field 'mChart'");
    view = finder.findRequiredView(source, R.id.chart_title_text, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.chart_title_text, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.legend_view, "field 'mLegendView'");
    target.mLegendView = finder.castView(view, R.id.legend_view, "field 'mLegendView'");
    // mChartContainer is the parent into which LineChartView adds and removes its limit view.
    view = finder.findRequiredView(source, R.id.chart_container, "field 'mChartContainer'");
    target.mChartContainer = finder.castView(view, R.id.chart_container, "field 'mChartContainer'");
    view = finder.findRequiredView(source, R.id.int_security_footer_view, "field 'mIntSecurityFooterView'");
    target.mIntSecurityFooterView = finder.castView(view, R.id.int_security_footer_view, "field 'mIntSecurityFooterView'");
  }

  /**
   * After unbind, any LineChartView method that touches these views throws until they are bound
   * again.
   */
  @Override public void unbind(T target) {
    target.mChart = null;
    target.mTitleView = null;
    target.mLegendView = null;
    target.mChartContainer = null;
    target.mIntSecurityFooterView = null;
  }
}

/*
 * Connects five view fields of AnalyticsReportFragment to their layout views on bind and nulls all
 * five on unbind. Each lookup is required, so a missing id makes binding fail. The refresh
 * indicator and summary layout are also cast to their concrete types, while the other three stay
 * plain views.
 */
package com.lorsatia.app.application.analytics.view;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.RefreshIndicatorLayout;

public class AnalyticsReportFragment$$ViewBinder<T extends AnalyticsReportFragment>
  implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.report_apps_list_layout, "field 'mBottomSheetView'");
    target.mBottomSheetView = view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mRefreshIndicator'");
    target.mRefreshIndicator = (RefreshIndicatorLayout) finder.castView(view, R.id.swipe_layout, "field 'mRefreshIndicator'");
    view = finder.findRequiredView(source, R.id.report_summary_layout, "field 'mSummaryLayout'");
    target.mSummaryLayout = (FrameLayout) finder.castView(view, R.id.report_summary_layout, "field 'mSummaryLayout'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.report_main_layout, "field 'mMainLayout'");
    target.mMainLayout = view;
  }

  @Override
  public void unbind(final T target) {
    // ButterKnife.unbind in the fragment's onDestroyView ends up here, and clearing every field
    // releases the views of the destroyed layout.
    target.mBottomSheetView = null;
    target.mRefreshIndicator = null;
    target.mSummaryLayout = null;
    target.mEmptyView = null;
    target.mMainLayout = null;
  }
}

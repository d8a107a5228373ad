/*
 * Copies views from the inflated dashboard layout into DashboardActivity's package-private fields,
 * and clears them again. bind looks up each view by resource id through the Finder and casts it to
 * the field's type. For the two figure views it also installs a click listener that forwards the
 * clicked view to onFigureViewClicked. Required lookups fail with the quoted field description
 * when the id is absent. Optional ones (toolbar, swipe layout, header, error layout) leave the
 * field null, so the activity null-checks them. unbind lets the activity rebind after switching
 * layouts.
 */
package com.lorsatia.app.application.analytics.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.HeaderInfoLayout;
import com.lorsatia.app.framework.view.figure.FigureView;
import com.github.mikephil.charting.charts.LineChart;

public class DashboardActivity$$ViewBinder<T extends DashboardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dashboard_downloads_chart, "field 'mDownloadChart'");
    target.mDownloadChart = finder.castView(view, R.id.dashboard_downloads_chart, "field 'mDownloadChart'");
    view = finder.findRequiredView(source, R.id.sales_revenue_chart, "field 'mRevenueChart'");
    target.mRevenueChart = finder.castView(view, R.id.sales_revenue_chart, "field 'mRevenueChart'");
    // One lookup feeds both the field and the click listener, so the description names both uses
    // for a missing-id error.
    view = finder.findRequiredView(source, R.id.idFigureDownload, "field 'mFigureDownload' and method 'onFigureViewClicked'");
    target.mFigureDownload = finder.castView(view, R.id.idFigureDownload, "field 'mFigureDownload'");
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so rapid taps do
    // not reach the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // castParam checks that the clicked view is a FigureView before passing it as the
        // handler's first argument.
        target.onFigureViewClicked(finder.<FigureView>castParam(clickedView, "doClick", 0, "onFigureViewClicked", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.idFigureRevenue, "field 'mFigureRevenue' and method 'onFigureViewClicked'");
    target.mFigureRevenue = finder.castView(view, R.id.idFigureRevenue, "field 'mFigureRevenue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFigureViewClicked(finder.<FigureView>castParam(clickedView, "doClick", 0, "onFigureViewClicked", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.dashboard_root, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.dashboard_root, "field 'mRootView'");
    // Optional lookup: a layout without this id leaves the field null instead of failing the bind.
    view = finder.findOptionalView(source, R.id.toolbar, null);
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findOptionalView(source, R.id.activity_swipe_view, null);
    target.mSwipeView = finder.castView(view, R.id.activity_swipe_view, "field 'mSwipeView'");
    view = finder.findOptionalView(source, R.id.account_title, null);
    target.mHeaderView = finder.castView(view, R.id.account_title, "field 'mHeaderView'");
    view = finder.findRequiredView(source, R.id.idChartFocusDate, "field 'mChartTitle'");
    target.mChartTitle = finder.castView(view, R.id.idChartFocusDate, "field 'mChartTitle'");
    view = finder.findOptionalView(source, R.id.error_hide_layout, null);
    target.mErrorHideLayout = finder.castView(view, R.id.error_hide_layout, "field 'mErrorHideLayout'");
    view = finder.findRequiredView(source, R.id.dashboard_chart_container, "field 'mChartContainer'");
    target.mChartContainer = finder.castView(view, R.id.dashboard_chart_container, "field 'mChartContainer'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind sets, including optional ones that may already be null.
    target.mDownloadChart = null;
    target.mRevenueChart = null;
    target.mFigureDownload = null;
    target.mFigureRevenue = null;
    target.mRootView = null;
    target.mToolbar = null;
    target.mSwipeView = null;
    target.mHeaderView = null;
    target.mChartTitle = null;
    target.mErrorHideLayout = null;
    target.mChartContainer = null;
  }
}

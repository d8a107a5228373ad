/*
 * Connects the dashboard activity's view fields to views in its inflated layout and later clears
 * them. bind looks up each field's view by resource id through the Finder, against the given
 * source. It casts each view to the field's declared type and assigns it to the target. unbind
 * sets the same sixteen fields back to null. The activity calls ButterKnife.bind right after
 * setContentView, so every lookup runs against the layout in place at that moment.
 */
package com.lorsatia.app.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

/**
 * The binder sits in the activity's package, so it can assign the activity's package-private view
 * fields directly. Those fields must not become private.
 */
public class DashboardActivity$$ViewBinder<T extends com.lorsatia.app.activities.DashboardActivity>
  implements ButterKnife.ViewBinder<T> {
  /**
   * Required lookups cover the charts, the figures, the root, the focus date and the chart
   * container. Binding fails if the layout lacks any of these ids, and the quoted field
   * description is used only in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mDownloadChart =
        (com.github.mikephil.charting.charts.LineChart) finder.castView((View) finder
            .findRequiredView(source, R.id.dashboard_downloads_chart, "field 'mDownloadChart'"),
            R.id.dashboard_downloads_chart, "field 'mDownloadChart'");
    target.mRevenueChart =
        (com.github.mikephil.charting.charts.LineChart) finder.castView((View) finder
            .findRequiredView(source, R.id.sales_revenue_chart, "field 'mRevenueChart'"),
            R.id.sales_revenue_chart, "field 'mRevenueChart'");
    target.mFigureDownload =
        (com.lorsatia.app.view.FigureView) finder.castView((View) finder.findRequiredView(source,
            R.id.idFigureDownload, "field 'mFigureDownload'"), R.id.idFigureDownload,
            "field 'mFigureDownload'");
    target.mFigureRevenue =
        (com.lorsatia.app.view.FigureView) finder.castView((View) finder.findRequiredView(source,
            R.id.idFigureRevenue, "field 'mFigureRevenue'"), R.id.idFigureRevenue,
            "field 'mFigureRevenue'");
    target.mRootView =
        (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source,
            R.id.dashboard_root, "field 'mRootView'"), R.id.dashboard_root, "field 'mRootView'");
    // Optional lookups pass no description and may leave the field null when the layout has no
    // such id. The activity null-checks these fields, such as the toolbar, swipe view and header
    // views, before using them.
    target.mToolbar =
        (android.support.v7.widget.Toolbar) finder.castView((View) finder.findOptionalView(source,
            R.id.toolbar, null), R.id.toolbar, "field 'mToolbar'");
    target.mSwipeView =
        (android.support.v4.widget.SwipeRefreshLayout) finder.castView((View) finder
            .findOptionalView(source, R.id.activity_swipe_view, null), R.id.activity_swipe_view,
            "field 'mSwipeView'");
    target.mAccountName =
        (android.widget.TextView) finder.castView((View) finder.findOptionalView(source,
            R.id.header_title, null), R.id.header_title, "field 'mAccountName'");
    target.mSelectedCountryName =
        (android.widget.TextView) finder.castView((View) finder.findOptionalView(source,
            R.id.header_info_line2, null), R.id.header_info_line2, "field 'mSelectedCountryName'");
    target.mAppStatus =
        (android.widget.TextView) finder.castView((View) finder.findOptionalView(source,
            R.id.header_info_line1, null), R.id.header_info_line1, "field 'mAppStatus'");
    target.mMainAppsLayout =
        (android.widget.RelativeLayout) finder.castView((View) finder.findOptionalView(source,
            R.id.mainAppsLayout, null), R.id.mainAppsLayout, "field 'mMainAppsLayout'");
    target.mStoreIcon =
        (android.widget.ImageView) finder.castView((View) finder.findOptionalView(source,
            R.id.header_icon, null), R.id.header_icon, "field 'mStoreIcon'");
    target.mHeaderView =
        (com.lorsatia.app.view.HeaderInfoLayout) finder.castView((View) finder
            .findOptionalView(source, R.id.account_title, null), R.id.account_title,
            "field 'mHeaderView'");
    // Unlike the header text views around it, the focus-date view is required, so every dashboard
    // layout must contain idChartFocusDate.
    target.mChartFocusDate =
        (android.widget.TextView) finder.castView((View) finder.findRequiredView(source,
            R.id.idChartFocusDate, "field 'mChartFocusDate'"), R.id.idChartFocusDate,
            "field 'mChartFocusDate'");
    target.mErrorHideLayout =
        (android.widget.LinearLayout) finder.castView((View) finder.findOptionalView(source,
            R.id.error_hide_layout, null), R.id.error_hide_layout, "field 'mErrorHideLayout'");
    target.mChartContainer =
        (android.widget.FrameLayout) finder.castView((View) finder.findRequiredView(source,
            R.id.dashboard_chart_container, "field 'mChartContainer'"), R.id.dashboard_chart_container,
            "field 'mChartContainer'");
  }

  /**
   * Clears every field set in bind, required or optional, so the target no longer holds its views
   * after unbinding. A field added to bind needs a matching null assignment here.
   */
  @Override public void unbind(final T target) {
    target.mDownloadChart = null;
    target.mRevenueChart = null;
    target.mFigureDownload = null;
    target.mFigureRevenue = null;
    target.mRootView = null;
    target.mToolbar = null;
    target.mSwipeView = null;
    target.mAccountName = null;
    target.mSelectedCountryName = null;
    target.mAppStatus = null;
    target.mMainAppsLayout = null;
    target.mStoreIcon = null;
    target.mHeaderView = null;
    target.mChartFocusDate = null;
    target.mErrorHideLayout = null;
    target.mChartContainer = null;
  }
}

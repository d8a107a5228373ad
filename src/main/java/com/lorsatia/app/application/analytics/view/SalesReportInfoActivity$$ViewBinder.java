/*
 * Attaches the three views that SalesReportInfoActivity marks with @Bind and later lets them go.
 * bind finds each view by its resource id in the source and casts it to the field's type. The
 * quoted text names that field in the error raised when a required view is missing.
 */
package com.lorsatia.app.application.analytics.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class SalesReportInfoActivity$$ViewBinder<T extends SalesReportInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.history_report_list, "field 'mRecyclerView'"), R.id.history_report_list, "field 'mRecyclerView'");
    target.mSwipeLayout = finder.castView((View) finder.findRequiredView(source, R.id.history_report_swipe_refresh_layout, "field 'mSwipeLayout'"), R.id.history_report_swipe_refresh_layout, "field 'mSwipeLayout'");
    target.mAppBarLayout = finder.castView((View) finder.findRequiredView(source, R.id.history_report_app_bar, "field 'mAppBarLayout'"), R.id.history_report_app_bar, "field 'mAppBarLayout'");
  }

  /**
   * Called from ButterKnife.unbind in onDestroy; clearing the fields means the activity no longer
   * holds the views.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mSwipeLayout = null;
    target.mAppBarLayout = null;
  }
}

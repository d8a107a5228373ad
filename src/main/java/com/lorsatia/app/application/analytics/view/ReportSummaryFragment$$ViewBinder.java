/*
 * Copies eight views from the fragment's inflated layout into its fields in bind, and clears the
 * same eight fields in unbind. Every lookup is required. If the layout lacks one of the ids, or
 * has a view of another type there, binding stops with an exception that names the field in the
 * quoted description.
 */
package com.lorsatia.app.application.analytics.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class ReportSummaryFragment$$ViewBinder<T extends ReportSummaryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup. It only carries the view from findRequiredView to
    // castView, and castView's target type comes from the field being assigned.
    View view;
    view = finder.findRequiredView(source, R.id.revenue_layer, "field 'mRevenueLayout'");
    target.mRevenueLayout = finder.castView(view, R.id.revenue_layer, "field 'mRevenueLayout'");
    view = finder.findRequiredView(source, R.id.gross_layer, "field 'mGrossLayout'");
    target.mGrossLayout = finder.castView(view, R.id.gross_layer, "field 'mGrossLayout'");
    view = finder.findRequiredView(source, R.id.ad_layer, "field 'mAdLayout'");
    target.mAdLayout = finder.castView(view, R.id.ad_layer, "field 'mAdLayout'");
    view = finder.findRequiredView(source, R.id.download_bg, "field 'mDownloadBg'");
    target.mDownloadBg = finder.castView(view, R.id.download_bg, "field 'mDownloadBg'");
    view = finder.findRequiredView(source, R.id.download_data, "field 'mDownloadData'");
    target.mDownloadData = finder.castView(view, R.id.download_data, "field 'mDownloadData'");
    view = finder.findRequiredView(source, R.id.download_change_rate_text, "field 'mDownloadChangeText'");
    target.mDownloadChangeText = finder.castView(view, R.id.download_change_rate_text, "field 'mDownloadChangeText'");
    view = finder.findRequiredView(source, R.id.download_text_label, "field 'mDownloadTextLabel'");
    target.mDownloadTextLabel = finder.castView(view, R.id.download_text_label, "field 'mDownloadTextLabel'");
    view = finder.findRequiredView(source, R.id.report_summary_tab, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.report_summary_tab, "field 'mTabLayout'");
  }

  /**
   * Nulling the fields lets the destroyed view hierarchy be released while the fragment object
   * lives on.
   */
  @Override public void unbind(T target) {
    target.mRevenueLayout = null;
    target.mGrossLayout = null;
    target.mAdLayout = null;
    target.mDownloadBg = null;
    target.mDownloadData = null;
    target.mDownloadChangeText = null;
    target.mDownloadTextLabel = null;
    target.mTabLayout = null;
  }
}

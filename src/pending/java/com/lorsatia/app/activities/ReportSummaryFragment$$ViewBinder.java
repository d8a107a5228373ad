/*
 * Connects the views of a report summary screen to fields of its fragment and clears them again.
 * bind looks up eight views by resource ID in the given source, casts each one to its field type,
 * and stores it on the target. These include three value views, the download image and texts, and
 * a tab layout. unbind sets the same eight fields back to null.
 */
package com.lorsatia.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.view.CommonTabLayout;
import com.lorsatia.app.view.ReportValueView;

public class ReportSummaryFragment$$ViewBinder<T extends ReportSummaryFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.revenue_layer, "field 'mRevenueLayout'");
        target.mRevenueLayout = (ReportValueView) finder.castView(view, R.id.revenue_layer, "field 'mRevenueLayout'");
        view = finder.findRequiredView(source, R.id.gross_layer, "field 'mGrossLayout'");
        target.mGrossLayout = (ReportValueView) finder.castView(view, R.id.gross_layer, "field 'mGrossLayout'");
        view = finder.findRequiredView(source, R.id.ad_layer, "field 'mAdLayout'");
        target.mAdLayout = (ReportValueView) finder.castView(view, R.id.ad_layer, "field 'mAdLayout'");
        view = finder.findRequiredView(source, R.id.download_bg, "field 'mDownloadBg'");
        target.mDownloadBg = (ImageView) finder.castView(view, R.id.download_bg, "field 'mDownloadBg'");
        view = finder.findRequiredView(source, R.id.download_data, "field 'mDownloadData'");
        target.mDownloadData = (TextView) finder.castView(view, R.id.download_data, "field 'mDownloadData'");
        view = finder.findRequiredView(source, R.id.download_change_rate_text, "field 'mDownloadChangeText'");
        target.mDownloadChangeText = (TextView) finder.castView(view, R.id.download_change_rate_text, "field 'mDownloadChangeText'");
        view = finder.findRequiredView(source, R.id.download_text_label, "field 'mDownloadTextLabel'");
        target.mDownloadTextLabel = (TextView) finder.castView(view, R.id.download_text_label, "field 'mDownloadTextLabel'");
        view = finder.findRequiredView(source, R.id.report_summary_tab, "field 'mTabLayout'");
        target.mTabLayout = (CommonTabLayout) finder.castView(view, R.id.report_summary_tab, "field 'mTabLayout'");
    }

    @Override
    public void unbind(T target) {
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

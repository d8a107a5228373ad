/*
 * Shows the summary of one sales report for a chosen date range: three money figures with change
 * rates, a download count with its own rate and a coloured background, and the report title and
 * date in the action bar. setReport stores the report and fills the tab strip. After that, each
 * tab change looks up the summary for the selected date type and redraws the figures. A change can
 * come from a tap or from the watched preference key. Fields are bound in onCreateView and cleared
 * in onDestroyView, so everything touching views works only between those calls.
 */
package com.lorsatia.app.application.analytics.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.model.SalesReport;
import com.lorsatia.app.application.analytics.model.SalesReportConstants;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.view.DateQuickTabView;
import com.lorsatia.app.framework.view.FontManager;

public class ReportSummaryFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Bind(R.id.revenue_layer) ReportValueView mRevenueLayout;
    @Bind(R.id.gross_layer) ReportValueView mGrossLayout;
    @Bind(R.id.ad_layer) ReportValueView mAdLayout;
    @Bind(R.id.download_bg) ImageView mDownloadBg;
    @Bind(R.id.download_data) TextView mDownloadData;
    @Bind(R.id.download_change_rate_text) TextView mDownloadChangeText;
    @Bind(R.id.download_text_label) TextView mDownloadTextLabel;

    @Bind(R.id.report_summary_tab) DateQuickTabView mTabLayout;

    /**
     * Set only by setReport. updateSummaryViews dereferences it without a check, so it must be set
     * before any tab change reaches that method.
     */
    private SalesReport salesReport;

    private void setupViews() {
        mTabLayout.setOnDateTypeChangedListener(this::onDateTypeChanged);
        mTabLayout.setDateTypeNameMap(SalesReportConstants.REPORT_DATE_TAB_MAP);

        FontManager.applyAvenirFont(mDownloadData);
        FontManager.applyAvenirFont(mDownloadChangeText);
    }

    /**
     * The choice is persisted before the redraw, and the tracking event is sent last.
     */
    private void onDateTypeChanged(final int dateType) {
        // save new date type
        PreferencesWrapper.getPreferences().setReportDateType(dateType);

        // Update views
        updateSummaryViews();

        AnalyticsTracker.trackAnalyticsReport(getContext(), "Tap Controls");
    }

    private void updateSummaryViews() {
        final SalesReport.SalesSummary summary = salesReport.data.summary.getSummaryByDateType(mTabLayout.getSelectedDateType());

        // there is no summary for this date type
        if (summary == null) {
            // Returning here leaves the title and every figure showing the values of the
            // previously selected date type.
            return;
        }

        //update title
        final ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The cast above requires the host to be an AppCompatActivity. With no support action bar,
        // the title and subtitle are skipped but the figures are still drawn.
        if(bar != null) {
            final SalesReport.Meta meta = salesReport.meta;

            // Report Title
            bar.setTitle(FormatUtils.reportSummaryTitle(
                    getContext(),
                    meta.market,
                    meta.isDailyReport(),
                    meta.isAggregateReport()));

            //Date Subtitle
            bar.setSubtitle(FormatUtils.getDefaultDateFormat().format(meta.date));
        }

        // All three money rows share this symbol. An empty or null symbol makes ReportValueView
        // show an icon instead of text.
        final String symbol = salesReport.meta.preferred_currency_symbol;
        mRevenueLayout.setDoubleData(R.string.revenue, symbol, summary.revenue, summary.getRevenueChangeRate());
        mGrossLayout.setDoubleData(R.string.report_summary_gross_margin, symbol, summary.gross, summary.getGrossChangeRate());
        mAdLayout.setDoubleData(R.string.report_summary_ad_spend, symbol, summary.expense, summary.getExpenseChangeRate());

        double downloadChangeRate = summary.getDownloadsChangeRate();
        AppNavigator.setIntFigureText(mDownloadData, summary.downloads, null);
        AppNavigator.setRankFigureText(getContext(), mDownloadChangeText, downloadChangeRate);
        // Example: a rate of 0.12 picks the increase background, -0.05 picks the decrease one, and
        // 0 or NaN picks the no-change one. NaN has to be caught here because it compares false
        // against zero in both branches below.
        if (FormatUtils.isZero(downloadChangeRate) || Double.isNaN(downloadChangeRate)) {
            mDownloadBg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rounded_report_download_nochange_bg));
        } else {
            if (downloadChangeRate > 0) {
                mDownloadBg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rounded_report_download_increase_bg));
            } else if (downloadChangeRate < 0) {
                mDownloadBg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rounded_report_download_decrease_bg));
            }
        }
    }

    /**
     * Precondition: call only while the view is bound, since mTabLayout is used directly. report
     * and report.meta must be non-null.
     */
    public void setReport(final SalesReport report) {
        salesReport = report;
        mTabLayout.setDateTypeList(report.meta.getDateTypeList());
        updateSummaryViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_report_summary, container, false);
        // Binding must come before setupViews, which uses mTabLayout and the download text views.
        ButterKnife.bind(this, rootView);
        setupViews();

        final SharedPreferences sp = PreferencesWrapper.getPreferences().getSharedPreferences();
        // Registered here and unregistered in onDestroyView, so preference changes are applied
        // only while the bound views exist.
        sp.registerOnSharedPreferenceChangeListener(this);

        return rootView;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // Only this key is handled. Its stored int selects the tab, and a missing value reads as
        // date type 0.
        if (key != null && key.equals("com.lorsatia.app.REPORT_TAB_SELECTED")) {
            final int type = sp.getInt(key, 0);
            mTabLayout.selectDateType(type);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        final SharedPreferences sp = PreferencesWrapper.getPreferences().getSharedPreferences();
        // The listener is removed before ButterKnife.unbind nulls the fields, so no later callback
        // reaches a cleared mTabLayout.
        sp.unregisterOnSharedPreferenceChangeListener(this);
        ButterKnife.unbind(this);
    }
}

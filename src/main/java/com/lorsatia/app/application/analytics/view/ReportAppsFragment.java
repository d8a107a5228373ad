/*
 * Shows a sales report's app list in a bottom sheet, with date tabs, a title, two subtitles and
 * buttons to filter or expand. onCreateView inflates and binds the views, creates the adapter and
 * registers for preference changes; the host then calls setBottomSheetBehavior and setReport,
 * which feed the adapter and the subtitles. A tab change stores the date type and tells the
 * adapter, while a change to the stored selected-tab key moves the tab bar from outside. Sheet
 * state changes swap the filter and arrow buttons and rewrite the subtitles, and an OK filter
 * result reapplies the stored sort.
 */
package com.lorsatia.app.application.analytics.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.model.SalesReport;
import com.lorsatia.app.application.analytics.model.SalesReportConstants;
import com.lorsatia.app.framework.filter.view.BaseFilterActivity;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.view.DateQuickTabView;
import com.lorsatia.app.framework.view.FontManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.analytics.FilterPreferences;

import app.report.adapters.ReportProductAdapter;

public class ReportAppsFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Bind(R.id.apps_tab_bar)
    DateQuickTabView mTabBar;
    @Bind(R.id.apps_recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.apps_title)
    TextView mTitle;
    @Bind(R.id.apps_sub_title_1)
    TextView mSubTitle1;
    @Bind(R.id.apps_sub_title_2)
    TextView mSubTitle2;

    @Bind(R.id.apps_filter_button)
    View mFilterButton;

    @Bind(R.id.apps_arrow_button)
    View mArrowButton;

    private ReportProductAdapter adapter;
    /**
     * Holds the latest report from setReport; it is null until then, which updateSubtitles checks
     * for.
     */
    private SalesReport report;

    private BottomSheetBehavior bottomSheetBehavior;

    private DateQuickTabView.OnDateTypeChangedListener dateTypeChangeListener =
            new DateQuickTabView.OnDateTypeChangedListener() {
                @Override
                public void onDateTypeChanged(int type) {
                    // The type is saved before the adapter check, so it persists even while no
                    // adapter exists; the tracking event fires only when the adapter exists.
                    PreferencesWrapper.getPreferences().setReportDateType(type);
                    if (adapter != null) {
                        adapter.setPeriod(type);
                        AnalyticsTracker.trackAnalyticsReport(getContext(), "Tap Controls");
                    }
                }
            };

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // Only the expanded and collapsed states are handled; any other state leaves the
            // buttons and subtitles as they were.
            switch (newState) {
                case BottomSheetBehavior.STATE_EXPANDED:
                    mFilterButton.setVisibility(View.VISIBLE);
                    mArrowButton.setVisibility(View.GONE);
                    updateSubtitles(newState);
                    break;
                case BottomSheetBehavior.STATE_COLLAPSED:
                    mFilterButton.setVisibility(View.GONE);
                    mArrowButton.setVisibility(View.VISIBLE);
                    updateSubtitles(newState);
                    break;
            }
        }
    };

    private void initTitle() {
        FontManager.applyBoldFont(mTitle);
    }

    private void updateSubtitles(int state) {
        // Before setReport has run there is no data, so the subtitles keep the text they already
        // have.
        if (report == null) {
            return;
        }
        SalesReport.Meta meta = report.meta;
        switch (state) {
            case BottomSheetBehavior.STATE_EXPANDED:
                mSubTitle1.setText(FormatUtils.reportSummaryTitle(getContext(), meta.market, meta.isDailyReport(), meta.isAggregateReport()));
                mSubTitle2.setText(FormatUtils.getDefaultDateFormat().format(meta.date));
                mSubTitle2.setVisibility(View.VISIBLE);
                break;
            case BottomSheetBehavior.STATE_COLLAPSED:
                mSubTitle1.setText(FormatUtils.formatMarketCounts(getContext(), report.getMarketAppsCountMap()));
                // INVISIBLE rather than GONE keeps the second subtitle's space in the layout while
                // the sheet is collapsed.
                mSubTitle2.setVisibility(View.INVISIBLE);
                break;
        }

    }

    /**
     * Must be called before the arrow button can be clicked, because onExpandToggleClicked uses
     * the behavior without a null check. Each call sets the callback through setBottomSheetCallback again.
     */
    public void setBottomSheetBehavior(BottomSheetBehavior bottomSheetBehavior) {
        this.bottomSheetBehavior = bottomSheetBehavior;
        this.bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
    }

    public void setReport(SalesReport report) {
        this.report = report;

        // Requires onCreateView to have run, since mTabBar and adapter are set there. The adapter
        // reads the selected tab position only after the new tab list has been applied.
        mTabBar.setDateTypeList(report.meta.getDateTypeList());

        adapter.setReport(report, mTabBar.getSelectedTabPosition());

        // Without a behavior the sheet state is unknown, so the subtitles wait until the first
        // state callback.
        if (bottomSheetBehavior != null) {
            updateSubtitles(bottomSheetBehavior.getState());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled filter screen leaves the sort unchanged. On OK the sort is read back from
        // FilterPreferences rather than from data, and the list jumps to the top so the re-sorted
        // first rows are visible.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        int sortKey = FilterPreferences.getReportSort();

        adapter.setSortKey(sortKey);
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_apps, container, false);
        ButterKnife.bind(this, view);

        initTitle();

        mTabBar.setOnDateTypeChangedListener(dateTypeChangeListener);
        mTabBar.setDateTypeNameMap(SalesReportConstants.REPORT_DATE_TAB_MAP);

        adapter = new ReportProductAdapter(getContext());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        // Paired with the unregister in onDestroyView, so this listener stops before the views are unbound.
        PreferencesWrapper.getPreferences().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        return view;
    }

    @OnClick(R.id.apps_arrow_button)
    void onExpandToggleClicked(View view) {
        // Other states are ignored, so a tap while the sheet is dragging or settling does nothing.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Skips null keys and every key except the selected-tab one; the stored int is passed to
        // selectDateType, with 0 when the key is missing.
        if (key != null && key.equals("com.lorsatia.app.REPORT_TAB_SELECTED")) {
            int position = sharedPreferences.getInt(key, 0);
            mTabBar.selectDateType(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        PreferencesWrapper.getPreferences().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

        ButterKnife.unbind(this);
    }

    @OnClick(R.id.apps_filter_button)
    void showFilterActivity() {
        Intent intent = new Intent(getContext(), BaseFilterActivity.class);
        // The extra tells BaseFilterActivity which preference XML to show. Request code 0 is not
        // checked in onActivityResult, which reacts to any OK result.
        intent.putExtra("com.lorsatia.app.PREFERENCE_RES", R.xml.report_sort_filter_preference);

        startActivityForResult(intent, 0);
    }


}

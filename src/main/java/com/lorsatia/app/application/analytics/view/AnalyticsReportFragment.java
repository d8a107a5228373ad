/*
 * Loads a sales report through SalesReportModel and shows it in two child fragments: a summary
 * panel and an apps list inside a bottom sheet. onCreateView binds the views, registers as
 * observer, attaches or recovers the children and links the bottom sheet to the main layout's
 * scrolling behavior. When daily reports are supported, it then posts the first load of the
 * "latest" report. loadReport hides both panels and starts the spinner, and the model answers
 * through update(), which shows the report, the empty view or a retry. A report picked on the
 * history screen comes back through onActivityResult, and onDestroyView detaches the observer, the
 * pending task and the views.
 */
package com.lorsatia.app.application.analytics.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.model.SalesReport;
import com.lorsatia.app.application.analytics.model.SalesReportModel;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.MarketReportSupport;
import com.lorsatia.app.framework.utils.SnackbarHelper;
import com.lorsatia.app.framework.view.BottomSheetScrollingBehavior;
import com.lorsatia.app.framework.view.RefreshIndicatorLayout;
import com.lorsatia.app.framework.view.ThemedToolbarFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Observable;
import java.util.Observer;

/**
 * Shows one sales report, with a summary panel and an apps bottom sheet. It observes SalesReportModel
 * and redraws in update() when a load finishes.
 */
public class AnalyticsReportFragment extends ThemedToolbarFragment implements Observer {

    /**
     * Id of the report on screen. It is set to "latest" for the first load and to the picked
     * number afterward, and the retry in update() reuses it.
     */
    String reportId;
    SalesReportModel reportLoader;

    @Bind(R.id.report_apps_list_layout) View mBottomSheetView;
    @Bind(R.id.swipe_layout) RefreshIndicatorLayout mRefreshIndicator;
    @Bind(R.id.report_summary_layout) FrameLayout mSummaryLayout;
    @Bind(R.id.empty_view) View mEmptyView;
    @Bind(R.id.report_main_layout) View mMainLayout;

    private ReportSummaryFragment summaryFragment;
    private ReportAppsFragment appsFragment;
    /**
     * The deferred first load is kept as a field so that onDestroyView can remove it if it has not
     * run yet.
     */
    private Runnable refreshTask = () -> loadReport(reportId);

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.fragment_report, container, false);

        ButterKnife.bind(this, contentView);
        setHasOptionsMenu(true);
        reportLoader = new SalesReportModel();
        reportLoader.addObserver(this);

        initToolbar(contentView, R.string.fragment_report_title);

        // On a fresh start the children are created and added. After recreation the child fragment
        // manager has already restored them, so they are looked up by container id instead of
        // being added a second time.
        if (savedInstanceState == null) {
            summaryFragment = new ReportSummaryFragment();
            appsFragment = new ReportAppsFragment();

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.report_summary_layout, summaryFragment);
            transaction.add(R.id.report_apps_list_layout, appsFragment);
            transaction.commit();
        }
        else {
            summaryFragment = (ReportSummaryFragment) getChildFragmentManager().findFragmentById(R.id.report_summary_layout);
            appsFragment = (ReportAppsFragment) getChildFragmentManager().findFragmentById(R.id.report_apps_list_layout);
        }

        // Both casts rely on the layout giving the apps container a BottomSheetBehavior and the
        // main layout a BottomSheetScrollingBehavior. The main behavior and the apps fragment then
        // share that same bottom sheet behavior.
        BottomSheetBehavior<View> bottomSheetBehavior = (BottomSheetBehavior)((CoordinatorLayout.LayoutParams)mBottomSheetView.getLayoutParams()).getBehavior();
        BottomSheetScrollingBehavior mainBehavior = (BottomSheetScrollingBehavior)((CoordinatorLayout.LayoutParams)mMainLayout.getLayoutParams()).getBehavior();
        mainBehavior.setBottomSheet(bottomSheetBehavior);
        appsFragment.setBottomSheetBehavior(bottomSheetBehavior);

        // Load the latest report if available, otherwise show the empty view
        if ( MarketReportSupport.isDailyReportSupported() ) {
            reportId = "latest";
            // Posting defers the load until the current UI work is done instead of starting it
            // inside onCreateView.
            mSummaryLayout.post(refreshTask);
            setMenuVisibility(true);
        } else {
            mSummaryLayout.setVisibility(View.GONE);
            mBottomSheetView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);

            setMenuVisibility(false);
        }

        return contentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the history launch in onOptionsItemSelected, and -1 is
        // Activity.RESULT_OK. The returned id is compared as text: returning 42 while "latest" is
        // shown sets reportId to "42" and reloads, while picking the report already shown does
        // nothing.
        if(requestCode ==0 && resultCode==-1){
            int id = data.getIntExtra("com.lorsatia.app.REPORT_ID", -1);
            if(!reportId.equals(String.valueOf(id))){
                reportId=String.valueOf(id);
                loadReport(reportId);
            }
        }
    }

    // Load report by id
    public void loadReport(String reportId) {
        // Both panels stay hidden until update() decides what to show, and any earlier failure
        // snackbar is dismissed so it does not linger over the new load.
        mSummaryLayout.setVisibility(View.GONE);
        mBottomSheetView.setVisibility(View.GONE);
        SnackbarHelper.dismissCurrentSnackbar();
        mRefreshIndicator.setRefreshing(true);
        reportLoader.refreshReport(reportId);
    }

    // Options menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items already in the menu, so only the analytics_report entries
        // appear.
        menu.clear();
        inflater.inflate(R.menu.analytics_report, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case R.id.history_report_list:
                Intent intent = new Intent(getActivity(), SalesReportInfoActivity.class);
                startActivityForResult(intent, 0);
                result = true;
                break;
             default:

                result= super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreenView(getActivity(), getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the observer keeps a load that finishes later from calling update() on views
        // that unbind is about to clear.
        reportLoader.deleteObserver(this);
        SnackbarHelper.dismissCurrentSnackbar();

        mSummaryLayout.removeCallbacks(refreshTask);

        ButterKnife.unbind(this);
    }

    // Callback of report loading
    @Override
    public void update(Observable observable, Object data) {
        // The spinner stops for every outcome. A data value that is neither null nor a SalesReport
        // changes nothing else.
        mRefreshIndicator.setRefreshing(false);

        // Report load error
        if (data == null) {
            // Offer a retry
            AppNavigator.showLoadFailed(mSummaryLayout, v -> loadReport(reportId));
        }
        // Report parsed successfully
        else if (data instanceof SalesReport) {
            SalesReport report = (SalesReport)data;
            // The panels are shown and given the report only when both its data and its summary
            // are present; otherwise the empty view replaces both panels.
            if ( report.data != null && report.data.summary != null ) {
                mEmptyView.setVisibility(View.GONE);
                mSummaryLayout.setVisibility(View.VISIBLE);
                mBottomSheetView.setVisibility(View.VISIBLE);
                //Update summary card and Apps cards using new report data
                summaryFragment.setReport((SalesReport)data);
                appsFragment.setReport((SalesReport)data);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mSummaryLayout.setVisibility(View.GONE);
                mBottomSheetView.setVisibility(View.GONE);
            }
        }
    }
}

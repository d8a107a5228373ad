/*
 * Shows a sales report for one of three calendar months, chosen by tabs titled from each month's
 * start date: position 0 is the current month, 1 the month before and 2 two months back. Tab
 * selection, pull-to-refresh and a task posted at the end of onCreate all call loadPeriod.
 * loadPeriod turns a tab position into a first-to-last-day range and asks SalesReportInfoModel for
 * it. The model answers through the Observer update callback, which stops the spinner, fills the
 * adapter or offers a retry, and then sets the tab strip's scroll behaviour from whether any
 * reports were returned.
 */
package com.lorsatia.app.application.analytics.view;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.model.SalesReportInfo;
import com.lorsatia.app.application.analytics.model.SalesReportInfoModel;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.utils.LogHelper;
import com.lorsatia.app.framework.view.CommonTabLayout;
import com.lorsatia.app.framework.view.CustomSwipeRefreshLayout;

import app.report.adapters.ReportHistoryAdapter;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class SalesReportInfoActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, SwipeRefreshLayout.OnRefreshListener, Observer {

    private ReportHistoryAdapter adapter;
    private SalesReportInfoModel loader;
    private CommonTabLayout tabLayout;
    /**
     * Position most recently passed to loadPeriod, so the retry offered in update reloads the same
     * month.
     */
    int selectedPeriod;

    @Bind(R.id.history_report_list)
    RecyclerView mRecyclerView;

    @Bind(R.id.history_report_swipe_refresh_layout)
    CustomSwipeRefreshLayout mSwipeLayout;

    @Bind(R.id.history_report_app_bar)
    AppBarLayout mAppBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_report_info);
        setupToolbar();
        // Fills the @Bind fields; setupRefreshListener, setupRecyclerView and the app bar listener
        // below all read them, so they must come after this call.
        ButterKnife.bind(this);
        setupTabs();
        loader = new SalesReportInfoModel();
        // The model reports results through update, so the observer must be registered before the
        // first load is posted.
        loader.addObserver(this);
        setupRefreshListener();
        setupRecyclerView();
        // The swipe layout itself is registered as the app bar's offset listener, so
        // CustomSwipeRefreshLayout receives every app bar offset change.
        mAppBarLayout.addOnOffsetChangedListener(mSwipeLayout);
        // Posting defers the first load to a later pass of the main thread, after the views are
        // attached, instead of running it inside onCreate.
        mSwipeLayout.post(refreshTask);
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadPeriod(tabLayout.getSelectedTabPosition());
        }
    };

    private void setupTabs() {
        tabLayout = (CommonTabLayout) findViewById(R.id.report_summary_tab);
        // If parsing any start date fails, neither the titles nor the tab listener are set, and
        // the error is only logged.
        try {
            if (tabLayout != null) {
                // Titles use the same buildDateRange offsets as loadPeriod, so tab positions 0, 1
                // and 2 match the months that are loaded.
                tabLayout.setTabTitles(
                        FormatUtils.formatDisplayDate(this, buildDateRange(0).getStartDate()),
                        FormatUtils.formatDisplayDate(this, buildDateRange(1).getStartDate()),
                        FormatUtils.formatDisplayDate(this, buildDateRange(2).getStartDate())
                );
                tabLayout.addOnTabSelectedListener(this);
            }
        } catch (ParseException e) {
            LogHelper.logError(e);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.report_history_title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation closes the screen, but the item is still passed on to the
                // superclass.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreenView(this, getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loader != null) {
            // Detaching the observer stops later model notifications from reaching this destroyed
            // activity and its unbound views.
            loader.deleteObserver(this);
        }
        ButterKnife.unbind(this);
    }

    private void setupRefreshListener() {
        mSwipeLayout.setOnRefreshListener(this);
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new ReportHistoryAdapter(this);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Example: period 1 on any day in March stores 1 in selectedPeriod, shows the spinner and
     * requests 1 February through the last day of February.
     */
    private void loadPeriod(int period) {
        selectedPeriod = period;
        mSwipeLayout.setRefreshing(true);

        DateRange dateRange = buildDateRange(period);
        loader.getSalesReportInfo(dateRange.start, dateRange.end);
    }

    @Override
    public void update(Observable observable, Object o) {
        // The spinner stops on every notification, whether it brings a result or a failure.
        mSwipeLayout.setRefreshing(false);
        // A null argument means the load failed; the retry action reloads selectedPeriod, not
        // whatever tab is selected when the user taps it.
        if (o == null) {
            AppNavigator.showLoadFailed(mSwipeLayout, v -> loadPeriod(selectedPeriod));
        } else if (o instanceof SalesReportInfo) {
            adapter.setReportInfo((SalesReportInfo) o);
        }
        updateScrollFlags();
    }

    /**
     * Scroll flags apply only together with SCROLL_FLAG_SCROLL, so with reports the tabs scroll
     * away and return on any downward scroll, while with none they stay fixed.
     */
    private void updateScrollFlags() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) tabLayout.getLayoutParams();
        if (adapter.hasReports()) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        } else {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        }
    }

    /**
     * Example: on 31 March with monthsAgo 1, Calendar.add clamps the date to the last day of
     * February, day 1 gives the start, and getActualMaximum gives 28 or 29 for the end.
     */
    private DateRange buildDateRange(int monthsAgo) {
        DateRange dateRange = new DateRange();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -monthsAgo);
        // The day is set after the month shift, so a long month never spills into the next when
        // the target month is shorter.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        dateRange.start = FormatUtils.dateFormat.get().format(cal.getTime());
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        dateRange.end = FormatUtils.dateFormat.get().format(cal.getTime());
        return dateRange;
    }

    @Override
    public void onRefresh() {
        // Both refresh and tab selection read the tab layout's current position rather than the
        // tab argument.
        loadPeriod(tabLayout.getSelectedTabPosition());
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        loadPeriod(tabLayout.getSelectedTabPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Holds both ends as strings in FormatUtils.dateFormat's format, which is the form the model's
     * request takes.
     */
    private class DateRange {
        public String start;
        public String end;

        /**
         * Parse start date, used to show month
         */
        public Date getStartDate() throws ParseException {
            return FormatUtils.dateFormat.get().parse(start);
        }
    }
}

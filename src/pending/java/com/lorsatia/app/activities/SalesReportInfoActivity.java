package com.lorsatia.app.activities;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.adapter.SalesReportAdapter;
import com.lorsatia.app.data.model.SalesReportInfo;
import com.lorsatia.app.report.ReportLoader2;
import com.lorsatia.app.util.AnalyticsTracker;
import com.lorsatia.app.util.DateFormats;
import com.lorsatia.app.util.ErrorLogger;
import com.lorsatia.app.util.ViewUtils;
import com.lorsatia.app.view.CommonTabLayout;
import com.lorsatia.app.view.CustomSwipeRefreshLayout;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class SalesReportInfoActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, SwipeRefreshLayout.OnRefreshListener, Observer {

    private SalesReportAdapter adapter;
    private ReportLoader2 loader;
    private CommonTabLayout tabLayout;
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
        ButterKnife.bind(this);
        setupTabs();
        loader = new ReportLoader2();
        loader.addObserver(this);
        setupRefreshListener();
        setupRecyclerView();
        mAppBarLayout.a(mSwipeLayout);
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
        try {
            if (tabLayout != null) {
                tabLayout.addTabs(new String[] {
                        DateFormats.formatMonth(this, buildDateRange(0).getStartDate()),
                        DateFormats.formatMonth(this, buildDateRange(1).getStartDate()),
                        DateFormats.formatMonth(this, buildDateRange(2).getStartDate())
                });
                tabLayout.setOnTabSelectedListener(this);
            }
        } catch (ParseException e) {
            ErrorLogger.log(e);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.report_history_title);
        }
        ViewUtils.applyToolbarStyle(toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen(this, getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loader != null) {
            loader.deleteObserver(this);
        }
        ButterKnife.unbind(this);
    }

    private void setupRefreshListener() {
        mSwipeLayout.setOnRefreshListener(this);
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new SalesReportAdapter(this);
        mRecyclerView.setAdapter(adapter);
    }

    private void loadPeriod(int period) {
        selectedPeriod = period;
        mSwipeLayout.setRefreshing(true);

        DateRange dateRange = buildDateRange(period);
        loader.load(dateRange.start, dateRange.end);
    }

    @Override
    public void update(Observable observable, Object o) {
        mSwipeLayout.setRefreshing(false);
        if (o == null) {
            ViewUtils.showRetrySnackbar(mSwipeLayout, new SalesReportRetryListener(this));
        } else if (o instanceof SalesReportInfo) {
            adapter.setSalesReportInfo((SalesReportInfo) o);
        }
        updateScrollFlags();
    }

    private void updateScrollFlags() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) tabLayout.getLayoutParams();
        if (adapter.hasContent()) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        } else {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        }
    }

    private DateRange buildDateRange(int monthsAgo) {
        DateRange dateRange = new DateRange();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -monthsAgo);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        dateRange.start = DateFormats.DATE_FORMAT.get().format(cal.getTime());
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        dateRange.end = DateFormats.DATE_FORMAT.get().format(cal.getTime());
        return dateRange;
    }

    @Override
    public void onRefresh() {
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

    private class DateRange {
        public String start;
        public String end;

        /**
         * Parse start date, used to show month
         */
        public Date getStartDate() throws ParseException {
            return DateFormats.DATE_FORMAT.get().parse(start);
        }
    }
}

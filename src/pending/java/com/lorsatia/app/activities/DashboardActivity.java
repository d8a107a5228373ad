/*
 * Shows an account's downloads and revenue as two line charts with headline figures, with only one
 * chart visible and touchable at a time. onCreate binds views, reads the filter preferences and
 * sets up the charts and figures, then posts deferredRefresh so the first load starts after
 * layout. loadAccountData asks ServerDataCache for the product list and for sales filtered by date
 * range and country. The sales callback fills both charts, the totals and the parallel date list,
 * then reapplies the current chart type. setChartType is the single place that switches charts,
 * and it records chartType, which survives recreation through the saved instance state. Filter
 * changes made in BaseFilterActivity return through onActivityResult and trigger a reload.
 */
package com.lorsatia.app.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.data.MetaDataCountriesLoader;
import com.lorsatia.app.data.ReviewPromotionEngine;
import com.lorsatia.app.data.ServerDataCache;
import com.lorsatia.app.data.model.Account;
import com.lorsatia.app.data.model.Market;
import com.lorsatia.app.data.model.SalesDataPoint;
import com.lorsatia.app.data.model.SalesDataPointList;
import com.lorsatia.app.util.AnalyticsTracker;
import com.lorsatia.app.util.ChartListeners;
import com.lorsatia.app.util.CountryUtil;
import com.lorsatia.app.util.DateFormats;
import com.lorsatia.app.util.FilterPrefs;
import com.lorsatia.app.util.FontUtils;
import com.lorsatia.app.util.LoadingIndicator;
import com.lorsatia.app.util.UserSettings;
import com.lorsatia.app.util.ViewUtils;
import com.lorsatia.app.view.FigureView;
import com.lorsatia.app.view.HeaderInfoLayout;
import com.lorsatia.app.view.MLineChart;
import com.lorsatia.app.view.ReviewPromotionView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.newrelic.agent.android.NewRelic;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DashboardActivity extends BaseActivity {

    /**
     * Set in onDestroy. fadeInContent and the sales callback check it so late results do not fade
     * in or switch charts afterwards.
     */
    boolean destroyed = false;

    @Bind(R.id.dashboard_downloads_chart)
    LineChart mDownloadChart;

    @Bind(R.id.sales_revenue_chart)
    LineChart mRevenueChart;

    @Bind(R.id.idFigureDownload)
    FigureView mFigureDownload;

    @Bind(R.id.idFigureRevenue)
    FigureView mFigureRevenue;

    @Bind(R.id.dashboard_root)
    LinearLayout mRootView;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.activity_swipe_view)
    SwipeRefreshLayout mSwipeView;

    @Bind(R.id.header_title)
    TextView mAccountName;

    @Bind(R.id.header_info_line2)
    TextView mSelectedCountryName;

    @Bind(R.id.header_info_line1)
    TextView mAppStatus;

    @Bind(R.id.mainAppsLayout)
    RelativeLayout mMainAppsLayout;

    @Bind(R.id.header_icon)
    ImageView mStoreIcon;

    @Bind(R.id.account_title)
    HeaderInfoLayout mHeaderView;

    @Bind(R.id.idChartFocusDate)
    TextView mChartFocusDate;

    @Bind(R.id.error_hide_layout)
    LinearLayout mErrorHideLayout;

    @Bind(R.id.dashboard_chart_container)
    FrameLayout mChartContainer;

    /**
     * Selects the visible chart, and through setChartType also decides which chart accepts
     * touches, which figure is checked and the focus-date color.
     */
    enum ChartType {
        CHART_TYPE_DOWNLOADS, CHART_TYPE_REVENUE
    }

    Account account;
    /**
     * Nothing in this class reassigns it, so DAILY formats are used by default. A granularity
     * other than DAILY or MONTHLY leaves the axis labels and the focus-date text unset.
     */
    SalesDataPointList.Granularity granularity = SalesDataPointList.Granularity.DAILY;

    double totalDownloads;
    double totalRevenue;
    /**
     * Filter mode read from FilterPrefs. loadAccountData treats -1 as a custom start/end range and
     * 3 as end date only; any other value becomes a window ending at the account's last sales
     * date.
     */
    int dateRangeType;
    private String startDate;
    private String endDate;
    private boolean landscape;

    /**
     * Kept aligned with the chart x-indices: populateCharts adds one Date per point in entry
     * order, so showEntryFigure can map an entry's x-index back to its date. It stays null until
     * the first sales load.
     */
    private ArrayList<Date> dates;
    private ChartType chartType = ChartType.CHART_TYPE_DOWNLOADS;

    /**
     * Defaults to "all", which is also passed to the filter screen as the special code. A country
     * parameter reaches the sales query only when CountryUtil accepts the code.
     */
    private String countryCode = "all";

    /**
     * Selecting a revenue point switches to the revenue chart, clears the downloads highlight and
     * zeroes that figure, then shows the tapped value and its date in light blue.
     */
    private OnChartValueSelectedListener revenueChartListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
            setChartType(ChartType.CHART_TYPE_REVENUE, Easing.EasingOption.Linear);
            mDownloadChart.highlightValues(null);
            mFigureDownload.setFigure(0);

            showEntryFigure(mFigureRevenue, e, R.color.chart_data_color_light_blue);
        }

        @Override
        public void onNothingSelected() {
            // Deselecting zeroes both figures. showFigureValue then replaces the point date with
            // the filter's date-range text.
            showFigureValue(mFigureRevenue, 0);

            mFigureDownload.setFigure(0);
        }
    };

    /**
     * Mirror of the revenue listener: it selects the downloads chart and uses the dark blue focus
     * color.
     */
    private OnChartValueSelectedListener downloadChartListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
            setChartType(ChartType.CHART_TYPE_DOWNLOADS, Easing.EasingOption.Linear);
            mRevenueChart.highlightValues(null);
            mFigureRevenue.setFigure(0);

            showEntryFigure(mFigureDownload, e, R.color.chart_data_color_dark_blue);
        }

        @Override
        public void onNothingSelected() {
            showFigureValue(mFigureDownload, 0);

            mFigureRevenue.setFigure(0);
        }
    };

    /**
     * A click switches charts only when the figure for the currently shown type reports unchecked.
     * If that figure is still checked, the click changes nothing.
     */
    private View.OnClickListener figureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (chartType == ChartType.CHART_TYPE_DOWNLOADS && !mFigureDownload.isChecked()) {
                setChartType(ChartType.CHART_TYPE_REVENUE, Easing.EasingOption.EaseInOutQuart);
            } else if (chartType == ChartType.CHART_TYPE_REVENUE && !mFigureRevenue.isChecked()) {
                setChartType(ChartType.CHART_TYPE_DOWNLOADS, Easing.EasingOption.EaseInOutQuart);
            }
        }
    };

    /**
     * The swipe view is optional in the layout, so every change to the refresh spinner goes
     * through this null check.
     */
    private void setSwipeRefreshing(boolean swipeEnable) {
        if (mSwipeView != null) {
            mSwipeView.setRefreshing(swipeEnable);
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_dashboard);

        // Must follow setContentView, because the view lookups run against the layout just
        // inflated.
        ButterKnife.bind(this);

        // The portrait steps checkAccountErrors and setupStoreIcon dereference the account without
        // a null check, so portrait launches need this extra.
        account = getIntent().getParcelableExtra("com.lorsatia.app.ACCOUNT_KEY");

        if (mHeaderView != null) {
            mHeaderView.setAccessoryEnable(true);
        }

        // Filter values are loaded here, before the deferred first request, so that request
        // already uses the stored country and date range.
        loadPreferences();

        setupCharts();

        // The orientation picks the setup path: portrait wires the toolbar, store icon, swipe
        // refresh, main apps link and account error check, while landscape hands its setup to
        // ViewUtils.setupLandscape.
        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (landscape) {
            ViewUtils.setupLandscape(this);
        } else {
            if (mMainAppsLayout != null) {
                mMainAppsLayout.setOnClickListener(mainAppsClickListener);
            }
            setupToolbar();
            setupStoreIcon();
            setupSwipeRefresh();
            checkAccountErrors();
        }

        setupFigures();

        updateHeaderVisibility();

        // On recreation the saved type is applied at once. On first launch chartType keeps its
        // downloads default, which matches the figure check state set in setupFigures.
        if (icicle != null) {
            chartType = (ChartType) icicle.getSerializable("chart_type");
            setChartType(chartType, Easing.EasingOption.EaseInOutQuart);
        }

        NewRelic.setInteractionName("Display DashboardActivity");

        // Posting to the root view delays the first load until the view is attached. onDestroy
        // removes this runnable so it cannot run after destruction.
        mRootView.post(deferredRefresh);
    }

    private void setupFigures() {
        mFigureDownload.setOnClickListener(figureClickListener);
        mFigureRevenue.setOnClickListener(figureClickListener);

        mFigureDownload.setName(getString(R.string.downloads));
        mFigureRevenue.setName(getString(R.string.revenue));

        // the figure color is same to the chart color.
        mFigureDownload.setColor(ContextCompat.getColor(this, R.color.chart_color_download));
        mFigureRevenue.setColor(ContextCompat.getColor(this, R.color.chart_color_revenue));

        mFigureRevenue.setCurrencySymbol(getCurrencySymbol());

        // Starts with the downloads figure checked to match chartType's default; from here on,
        // setChartType keeps exactly one figure checked.
        mFigureDownload.setChecked(true);
        mFigureRevenue.setChecked(false);
    }

    private void checkAccountErrors() {
        if (!account.isValid()) {
            showMessage(getString(R.string.acct_has_errors_msg));
        }
    }

    private void setupSwipeRefresh() {
        if (mSwipeView != null) {
            mSwipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    AnalyticsTracker.trackEvent(DashboardActivity.this, "Refresh", "Tap refresh", "Dashboard");
                    // A pull-to-refresh passes policy 2, like onActivityResult, while the initial
                    // deferred load passes 0. The value goes unchanged to ServerDataCache for both
                    // requests.
                    loadData(2);
                }
            });
        }
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(R.string.MainDashboardActivityName);
        }
        ViewUtils.applyToolbarStyle(mToolbar);
    }

    /**
     * Also called from the sales callback when the loaded list is null, which reapplies the
     * listeners and the no-data message.
     */
    private void setupCharts() {

        mDownloadChart.setOnChartValueSelectedListener(downloadChartListener);
        ChartListeners.setupChart(mDownloadChart, getString(R.string.chart_no_data_message), new ChartListeners.CurrencyChartListener());

        mRevenueChart.setOnChartValueSelectedListener(revenueChartListener);
        ChartListeners.setupChart(mRevenueChart, getString(R.string.chart_no_data_message), new ChartListeners.CurrencyChartListener(getCurrencySymbol()));

        // Both charts share one MoveListener built with the swipe view, which may be null. The
        // casts require the layout's chart views to be MLineChart instances.
        MLineChart.MoveListener moveListener = new MLineChart.MoveListener(null, mSwipeView);
        ((MLineChart) mDownloadChart).setOnMoveListener(moveListener);
        ((MLineChart) mRevenueChart).setOnMoveListener(moveListener);
    }

    private String getCurrencySymbol() {
        return UserSettings.getInstance().getCurrencySymbol();
    }

    private final View.OnClickListener mainAppsClickListener = new View.OnClickListener() {
        public void onClick(final View v) {

            final Intent intent = new Intent(DashboardActivity.this, MainAppsActivity.class);
            intent.putExtra("com.lorsatia.app.ACCOUNT_KEY", account);
            startActivity(intent);
            AnalyticsTracker.trackEvent(DashboardActivity.this, "Main apps", "Select", "Main apps");
        }
    };

    /**
     * Unregisters both cache callbacks and the pending deferred load, so none of this activity's
     * UI code is started through them later.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        mRootView.removeCallbacks(deferredRefresh);
        ServerDataCache.getInstance().removeCallBack(productListCallback);
        ServerDataCache.getInstance().removeCallBack(salesDataCallback);
    }

    private void setupStoreIcon() {
        if (!TextUtils.isEmpty(account.getMarket()) && mStoreIcon != null) {
            final Market type = Market.fromString(account.getMarket());
            mStoreIcon.setImageResource(type.getIconResourceSquare());
        }
    }

    /**
     * Only the chart type is saved. The chart data is fetched again by the deferred load in
     * onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle icicle) {
        super.onSaveInstanceState(icicle);
        icicle.putSerializable("chart_type", chartType);
    }

    public void loadData(int preferNetworkPolicy) {
        loadAccountData(account, preferNetworkPolicy);
    }

    /**
     * Shows the refresh spinner before requesting with policy 0. A data or error callback turns
     * the spinner off again.
     */
    private Runnable deferredRefresh = new Runnable() {
        @Override
        public void run() {
            setSwipeRefreshing(true);
            loadData(0);
        }
    };

    /**
     * Its error callbacks do nothing, so only the sales request shows error messages. On success
     * it fades in the content and runs showErrorLayout without touching the charts.
     */
    private ServerDataCache.LoadDataCallbacks productListCallback = new ServerDataCache.LoadDataCallbacks() {
        @Override
        public void onAPEError(final String apiErrorMessage) {
        }

        @Override
        public void onNetworkError() {
        }

        @Override
        public void onDataLoaded(final List data) {
            setSwipeRefreshing(false);
            fadeInContent();

            showErrorLayout();
        }
    };

    /**
     * Every path turns the spinner off first. Errors go to a snackbar-style message through
     * LoadingIndicator, and data fills the charts and figures.
     */
    private ServerDataCache.LoadDataCallbacks salesDataCallback = new ServerDataCache.LoadDataCallbacks() {
        @Override
        public void onAPEError(final String apiErrorMessage) {
            setSwipeRefreshing(false);
            showMessage(apiErrorMessage);
        }

        @Override
        public void onNetworkError() {
            setSwipeRefreshing(false);
            showMessage(getString(R.string.network_problem_title));
        }

        @Override
        public void onDataLoaded(List data) {
            setSwipeRefreshing(false);
            fadeInContent();

            SalesDataPointList salesDataList = (SalesDataPointList) data;
            // A null list resets both charts through setupCharts instead of populating them.
            if (salesDataList == null) {
                setupCharts();
            } else {
                populateCharts(salesDataList);
                updateTotals(salesDataList);
                showErrorLayout();

                // The charts and totals are already updated at this point; only the chart switch
                // is skipped once the activity is destroyed.
                if (destroyed) {
                    return;
                }
                // Highlight the selected figure and hide the other.
                switch (chartType) {
                    // Reapplying the current type re-syncs visibility, touch and checked figures
                    // with the new data and replays the Y animation. The default branch throws for
                    // any unexpected value.
                    case CHART_TYPE_REVENUE:
                        setChartType(ChartType.CHART_TYPE_REVENUE, Easing.EasingOption.EaseInOutQuart);
                        break;
                    case CHART_TYPE_DOWNLOADS:
                        setChartType(ChartType.CHART_TYPE_DOWNLOADS, Easing.EasingOption.EaseInOutQuart);
                        break;
                    default:
                        throw new InvalidParameterException();
                }
            }
        }
    };

    /**
     * Does nothing for a null account. Both callbacks are unregistered before the new requests
     * pass them in again.
     */
    private void loadAccountData(Account account, final int preferNetworkPolicy) {

        if (account != null) {
            ServerDataCache.getInstance().removeCallBack(productListCallback);
            ServerDataCache.getInstance().removeCallBack(salesDataCallback);

            if (mAccountName != null) {
                mAccountName.setText(account.getAccountName());
            }

            ServerDataCache.getInstance().getProductList(account.getAccountId(), preferNetworkPolicy, productListCallback);

            Map<String, String> salesQueryMap = new HashMap<>();

            salesQueryMap.put("break_down", "date");

            // For example, with -1 and only a start date, start_date and end_date are both that
            // date, giving one day; with -1 and no start date, no dates are sent. In the default
            // case, last sales day D gives start D-59 and end D.
            switch (dateRangeType) {
                case -1:
                    if (startDate != null) {
                        salesQueryMap.put("start_date", startDate);
                        if (endDate != null) {
                            salesQueryMap.put("end_date", endDate);
                        } else {
                            salesQueryMap.put("end_date", startDate);
                        }
                    }
                    break;
                case 3:
                    salesQueryMap.put("end_date", DateFormats.formatDate(account.getLastSalesDate()));
                    break;
                default:
                    salesQueryMap.put("end_date", DateFormats.formatDate(account.getLastSalesDate()));
                    salesQueryMap.put("start_date", DateFormats.formatDate(DateFormats.addDays(account.getLastSalesDate(), -59)));
                    break;
            }
            // Codes rejected by CountryUtil, possibly including "all", send no countries
            // parameter, so the query then covers every country.
            if (CountryUtil.isValidCountryCode(countryCode)) {
                salesQueryMap.put("countries", countryCode);
            }

            ServerDataCache.getInstance().getAccountSales(account.getAccountId(), salesQueryMap, preferNetworkPolicy, salesDataCallback);
        }
    }

    /**
     * The entry's x-index must be valid in dates, which populateCharts fills in step with the
     * entries. The color argument tints the focus date to match the chart that was tapped.
     */
    final void showEntryFigure(FigureView figureView, Entry entry, int color) {

        if (figureView != null) {
            figureView.setFigure(entry.getVal());
        }

        if (mChartFocusDate != null) {
            mChartFocusDate.setTextColor(ContextCompat.getColor(this, color));
            mChartFocusDate.setVisibility(View.VISIBLE);
            Date date = dates.get(entry.getXIndex());
            switch (granularity) {
                case DAILY:
                    mChartFocusDate.setText(DateUtils.formatDateTime(this, date.getTime(), 22));
                    break;
                case MONTHLY:
                    mChartFocusDate.setText(DateUtils.formatDateTime(this, date.getTime(), 52));
                    break;
            }
        }
    }

    /**
     * Shows a value without a point date, so the focus date falls back to the range text from
     * updateFocusDate.
     */
    private void showFigureValue(FigureView figureView, double value) {

        if (figureView != null) {
            figureView.setFigure(value);
        }

        updateFocusDate();
    }

    /**
     * The color follows chartType: dark blue for downloads, light blue for revenue. The text
     * describes the current filter range relative to the account's last sales date.
     */
    private void updateFocusDate() {
        if (mChartFocusDate != null) {
            mChartFocusDate.setTextColor(ContextCompat.getColor(this, (chartType == ChartType.CHART_TYPE_DOWNLOADS ? R.color.chart_data_color_dark_blue : R.color.chart_data_color_light_blue)));
            mChartFocusDate.setText(ViewUtils.formatFocusDate(this, dateRangeType, getLastSalesDate(), FilterPrefs.FilterKind.AN));
        }
    }

    /**
     * Any caller that switches charts goes through here, so visibility, touch, highlights and
     * figure check state change together.
     */
    private void setChartType(ChartType toType, Easing.EasingOption easing) {
        LineChart visibleChart;
        LineChart hiddenChart;
        FigureView checkedFigure;
        FigureView uncheckedFigure;
        switch (toType) {
            case CHART_TYPE_DOWNLOADS:
                visibleChart = mDownloadChart;
                hiddenChart = mRevenueChart;
                checkedFigure = mFigureDownload;
                uncheckedFigure = mFigureRevenue;

                // Only the visible chart accepts touches, and the hidden chart's touch highlight
                // is cleared before it disappears.
                mRevenueChart.highlightTouch(null);
                mRevenueChart.setTouchEnabled(false);
                mDownloadChart.setTouchEnabled(true);

                // The Y-axis animation runs for 1500 ms with the easing chosen by the caller. Tap
                // listeners pass Linear and other switches pass EaseInOutQuart.
                mDownloadChart.animateY(1500, easing);
                break;
            case CHART_TYPE_REVENUE:
                visibleChart = mRevenueChart;
                hiddenChart = mDownloadChart;
                checkedFigure = mFigureRevenue;
                uncheckedFigure = mFigureDownload;

                mDownloadChart.highlightTouch(null);
                mDownloadChart.setTouchEnabled(false);
                mRevenueChart.setTouchEnabled(true);

                mRevenueChart.animateY(1500, easing);
                break;
            default:
                throw new InvalidParameterException();
        }

        // chartType is assigned before updateFocusDate so the focus date takes the new chart's
        // color.
        chartType = toType;
        updateFocusDate();

        hiddenChart.highlightValues(null);


        visibleChart.setVisibility(View.VISIBLE);
        hiddenChart.setVisibility(View.GONE);

        checkedFigure.setChecked(true);
        uncheckedFigure.setChecked(false);

        mDownloadChart.invalidate(); // refresh the draw.
    }

    /**
     * Point i becomes entry x-index i in both charts, plus one axis label and one date. For
     * example, three points give indices 0, 1 and 2, and dates.get(2) is the third point's date.
     */
    private void populateCharts(SalesDataPointList salesList) {
        int count = salesList.size();
        // dates is replaced on every load, even an empty one, so stale dates never pair with new
        // entries.
        dates = new ArrayList<>();
        if (count == 0) {
            mDownloadChart.clear();
            mRevenueChart.clear();
        } else {

            ArrayList<String> xValues = new ArrayList<>();
            ArrayList<Entry> yDownloadValues = new ArrayList<>();
            ArrayList<Entry> yRevenueValues = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                SalesDataPoint point = salesList.get(i);

                yDownloadValues.add(new Entry((float) point.getProductDownloads(), i));
                yRevenueValues.add(new Entry((float) point.getRevenue(), i));
                switch (granularity) {
                    case DAILY:
                        xValues.add(DateUtils.formatDateTime(this, point.getDate().getTime(),
                                65560));
                        break;
                    case MONTHLY:
                        xValues.add(DateUtils.formatDateTime(this, point.getDate().getTime(),
                                65588));
                        break;
                }

                dates.add(point.getDate());
            }

            ChartListeners.setChartData("", mDownloadChart, xValues, yDownloadValues, ContextCompat.getColor(this, R.color.chart_color_download));
            ChartListeners.setChartData("", mRevenueChart, xValues, yRevenueValues, ContextCompat.getColor(this, R.color.chart_color_revenue));
        }
        // The chart container is shown in both branches, including after an empty list has cleared
        // the charts.
        mChartContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home finishes with the shared-element transition. The filter item sends the country list and
     * the account's first-to-last sales dates to BaseFilterActivity with request code 0.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                break;
            case R.id.filter_menu_item: {
                Bundle countryBundle = new Bundle();
                List<String> countryCodeList = MetaDataCountriesLoader.getInstance().getCountryCodeList();

                countryBundle.putStringArray("com.lorsatia.app.COUNTRY_LIST", countryCodeList.toArray(new String[countryCodeList.size()]));
                countryBundle.putString("com.lorsatia.app.SPECIAL_COUNTRY_CODE", "all");
                countryBundle.putString("com.lorsatia.app.DEFAULT_COUNTRY_CODE", countryCode);

                Bundle dateBundle = new Bundle();
                dateBundle.putString("com.lorsatia.app.START_DATE", DateFormats.formatDate(account.getFirstSalesDate()));
                dateBundle.putString("com.lorsatia.app.END_DATE", DateFormats.formatDate(account.getLastSalesDate()));

                Intent intent = new Intent(DashboardActivity.this, BaseFilterActivity.class);
                intent.putExtra("com.lorsatia.app.PREFERENCE_RES", R.xml.an_country_date_preference);
                intent.putExtra("an_country", countryBundle);
                intent.putExtra("an_date_type", dateBundle);
                startActivityForResult(intent, 0);
            }
            //NO BREAK HERE.
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void updateHeaderVisibility() {
        if (!landscape) {   // setup the fonts.
            FontUtils.applyFont(mAccountName);
            FontUtils.applyFont(mSelectedCountryName);
        }

        FontUtils.applyFont(mChartFocusDate);
    }

    /**
     * Ignores the request and result codes and instead compares the stored filter values with the
     * current ones. It reloads only when an account exists and at least one of the four values
     * changed; TextUtils.equals treats two null dates as equal.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String newCountryCode = FilterPrefs.getCountryCode(FilterPrefs.FilterKind.AN);
        int newDateRangeType = FilterPrefs.getDateRangeType(FilterPrefs.FilterKind.AN);
        String newStartDate = FilterPrefs.getStartDate(FilterPrefs.FilterKind.AN);
        String newEndDate = FilterPrefs.getEndDate(FilterPrefs.FilterKind.AN);

        if (account != null && (!newCountryCode.equals(countryCode)
                || newDateRangeType != dateRangeType
                || !TextUtils.equals(newStartDate, startDate)
                || !TextUtils.equals(newEndDate, endDate)
                )) {
            // Copies the new values into the fields first, so loadData builds its query from them.
            loadPreferences();

            setSwipeRefreshing(true);
            loadData(2);
        }
    }

    /**
     * Returns null when no account was passed, which updateFocusDate then hands to
     * ViewUtils.formatFocusDate.
     */
    public Date getLastSalesDate() {
        return account != null ? account.getLastSalesDate() : null;
    }

    /**
     * Besides reading the four filter fields, it refreshes the focus date and the country name
     * shown in the header.
     */
    private void loadPreferences() {
        countryCode = FilterPrefs.getCountryCode(FilterPrefs.FilterKind.AN);
        dateRangeType = FilterPrefs.getDateRangeType(FilterPrefs.FilterKind.AN);
        startDate = FilterPrefs.getStartDate(FilterPrefs.FilterKind.AN);
        endDate = FilterPrefs.getEndDate(FilterPrefs.FilterKind.AN);

        updateFocusDate();

        if (mSelectedCountryName != null) {
            mSelectedCountryName.setText(CountryUtil.getCountryName(this, countryCode));
        }
    }

    /**
     * Restores the alpha that fadeInContent set to 0 and attaches a fade-in. Both load callbacks
     * call this after success, so the review promotion check runs on every successful load.
     */
    final void showErrorLayout() {
        if (mErrorHideLayout != null) {
            mErrorHideLayout.setAlpha(1);

            AlphaAnimation anim = new AlphaAnimation(0, 1);
            mErrorHideLayout.setAnimation(anim);
        }

        // Promote in-app reviews
        if (ReviewPromotionEngine.getInstance().shouldPromote()) {
            AnalyticsTracker.trackEvent(this, "Review promotion", "Show view", "Review promotion view");
            ReviewPromotionView
                    .create(this)
                    .show();
        }

    }

    /**
     * Hides the error layout and fades in the root view. The empty Runnable means nothing else
     * happens when the fade ends.
     */
    final void fadeInContent() {
        if (!destroyed) {
            if (mErrorHideLayout != null) {
                mErrorHideLayout.setAlpha(0);
            }

            ViewUtils.fadeInView(mRootView, new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Fills both figures with totals and change rates from the loaded list. Type 10 is used for
     * downloads and type 1 for revenue in both lookups.
     */
    final void updateTotals(SalesDataPointList data) {
        totalDownloads = data.getValueTotalByType(10);
        totalRevenue = data.getValueTotalByType(1);

        mFigureDownload.setFigure(totalDownloads);
        mFigureRevenue.setFigure(totalRevenue);

        double downloadPercentValueChange = data.getValueChangeByType(10);
        double revenuePercentValueChange = data.getValueChangeByType(1);

        mFigureDownload.setChangeRate(downloadPercentValueChange);
        mFigureRevenue.setChangeRate(revenuePercentValueChange);
    }

    /**
     * All user-facing errors in this activity go through this method and show against the root
     * view.
     */
    private void showMessage(String message) {
        LoadingIndicator.showMessage(mRootView, message);
    }
}

package com.lorsatia.app.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import com.lorsatia.app.adapter.IapListAdapter;
import com.lorsatia.app.data.MetaDataCountriesLoader;
import com.lorsatia.app.data.ServerDataCache;
import com.lorsatia.app.data.model.AnalyticsProduct;
import com.lorsatia.app.data.model.DateSalesSeries;
import com.lorsatia.app.data.model.InAppPurchase;
import com.lorsatia.app.data.model.SalesDataPoint;
import com.lorsatia.app.data.model.SalesDataPointList;
import com.lorsatia.app.util.ChartListeners;
import com.lorsatia.app.util.CountryUtil;
import com.lorsatia.app.util.DateFormats;
import com.lorsatia.app.util.DateRangeUtils;
import com.lorsatia.app.util.FilterPrefs;
import com.lorsatia.app.util.FilterPrefs.FilterKind;
import com.lorsatia.app.util.FontUtils;
import com.lorsatia.app.util.ViewUtils;
import com.lorsatia.app.view.FigureView;
import com.lorsatia.app.view.MLineChart;
import com.lorsatia.app.view.VerticalScrollView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.newrelic.agent.android.NewRelic;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.joda.time.Duration;

/**
 * Shows download, revenue and update charts for one product, with one chart visible and touchable
 * at a time. The chart is chosen through the figure views and, in layouts that include it, the
 * radio group. mRadioGroup, mListView and mVerticalScrollView are optional bindings and may be
 * null, so every use checks them.
 */
public class SalesActivity extends BaseAppInfoActivity implements RadioGroup.OnCheckedChangeListener, OnChartValueSelectedListener {
    enum ChartType {
        CHART_TYPE_DOWNLOAD, CHART_TYPE_REVENUE, CHART_TYPE_UPDATE
    }

    @Bind(R.id.sales_scroll_view) VerticalScrollView mVerticalScrollView;
    @Bind(R.id.sales_chart_title_text) TextView mChartDateTextView;
    @Bind(R.id.sales_main_layout) View mMainView;
    @Bind(R.id.sales_chart_container) View mChartContainer;
    @Bind(R.id.countries_revenues_downloads_button) RadioGroup mRadioGroup;
    @Bind(R.id.sales_iap_listview) LinearLayout mListView;

    private LineChart revenueChart;
    private FigureView revenueFigure;
    private double revenueTotal;

    private LineChart downloadsChart;
    private FigureView downloadsFigure;
    private double downloadsTotal;

    private LineChart updatesChart;
    private FigureView updatesFigure;
    private double updatesTotal;

    private String defaultTitle;
    private SalesDataPointList.Granularity granularity = SalesDataPointList.Granularity.DAILY;
    private Date adjustedDate;
    /**
     * The x index of a chart entry is its position in this list, so onValueSelected reads the date
     * for a point from here.
     */
    private List<Date> dates;

    /**
     * Null until the first selectChartType call. It is written to the saved state so a recreated
     * activity reopens the same chart.
     */
    private ChartType chartType;
    /**
     * A value of 0 means the height has not been measured yet. adjustChartHeight resizes the
     * container only while it is still 0.
     */
    private int upChartHeight = 0;

    ServerDataCache.LoadDataCallbacks salesCallback;
    ServerDataCache.LoadDataCallbacks iapsCallback;
    AsyncTask loadTask;

    protected DateSalesSeries salesSeries;
    Map<String, InAppPurchase> iapMap;
    private boolean firstLoad = true;
    private boolean portrait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);
        ButterKnife.bind(this);
        pendingLoads = 0;

        // Downloads is the default chart. A saved state replaces it with the chart type stored by
        // onSaveInstanceState.
        ChartType chartType = ChartType.CHART_TYPE_DOWNLOAD;
        if (savedInstanceState != null) {
            chartType = (ChartType) savedInstanceState.getSerializable("chart_type");
        }
        initBase();
        initLayout();
        addLayoutListener();
        // initLayout must run before this call. selectChartType reaches updateIapVisibility, which
        // reads portrait.
        restoreChartType(chartType);
        applyTypefaces();
        NewRelic.setInteractionName("Display SalesActivity");
        initAnalytics();
    }

    private void restoreChartType(final ChartType chartType) {
        final String currency = settings.currencySymbol();

        downloadsFigure = findFigureView(R.id.sales_downloads_item, R.color.chart_data_color_dark_blue);
        revenueFigure = findFigureView(R.id.sales_revenues_item, R.color.chart_data_color_light_blue);
        updatesFigure = findFigureView(R.id.sales_updates_item, R.color.chart_data_color_green);
        revenueFigure.setCurrencySymbol(currency);

        // The list must exist before any chart can report a selected value.
        dates = new ArrayList<>();
        // One move listener is shared by all three charts.
        MLineChart.MoveListener moveListener = new MLineChart.MoveListener(mVerticalScrollView, mSwipeRefreshLayout);
        downloadsChart = findChart(R.id.sales_downloads_chart, R.string.chart_no_data_message, new ChartListeners.CurrencyChartListener(), moveListener);
        revenueChart = findChart(R.id.sales_revenue_chart, R.string.chart_no_data_message, new ChartListeners.CurrencyChartListener(currency), moveListener);
        updatesChart = findChart(R.id.dashboard_update_chart, R.string.chart_no_data_message, new ChartListeners.CurrencyChartListener(), moveListener);

        if (mRadioGroup != null) {
            mRadioGroup.setOnCheckedChangeListener(this);
        }

        // This title is restored whenever the chart highlight is cleared.
        defaultTitle = ViewUtils.formatPeriodTitle(this, periodType, rangeEnd(), FilterKind.AN);
        // The chartType field is still null here, so this call always hides, disables and then
        // enables the charts. There are no old highlights to clear.
        selectChartType(chartType, Easing.EasingOption.EaseInOutSine);
    }

    private void initLayout() {
        portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (portrait) {
            initActionBar();
            setHeaderView(mHeaderLayout);
            setSubtitle(CountryUtil.getCountryName(this, countryCode));
        } else {
            ViewUtils.setupLandscape(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callbacks keeps cache results from being delivered to this destroyed
        // activity. The load task is cancelled without interrupting it if it is already running.
        ServerDataCache.getInstance().removeCallBack(salesCallback);
        ServerDataCache.getInstance().removeCallBack(iapsCallback);
        if (loadTask != null) {
            loadTask.cancel(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sales, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean result;
        switch (item.getItemId()) {
            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
            case R.id.filter_menu_item: {
                trackEvent("Filter");
                final Bundle anCountriesBundle = new Bundle();
                List<String> countries = MetaDataCountriesLoader.getInstance().getCountryCodeList();
                anCountriesBundle.putStringArray("com.lorsatia.app.COUNTRY_LIST", countries.toArray(new String[countries.size()]));
                // "all" is passed as the special country code next to the loaded country list.
                anCountriesBundle.putString("com.lorsatia.app.SPECIAL_COUNTRY_CODE", "all");
                anCountriesBundle.putString("com.lorsatia.app.DEFAULT_COUNTRY_CODE", countryCode);

                final Bundle anDateTypesBundle = new Bundle();
                anDateTypesBundle.putString("com.lorsatia.app.START_DATE", DateFormats.format(rangeStart()));
                anDateTypesBundle.putString("com.lorsatia.app.END_DATE", DateFormats.format(rangeEnd()));

                final Intent intent = new Intent(this, BaseFilterActivity.class);
                intent.putExtra("com.lorsatia.app.PREFERENCE_RES", R.xml.an_country_date_preference);
                intent.putExtra("an_country", anCountriesBundle);
                intent.putExtra("an_date_type", anDateTypesBundle);

                // The request code is not checked in onActivityResult, which re-reads the filter
                // preferences after any return.
                startActivityForResult(intent, 0);
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("chart_type", chartType);
    }

    @Override
    protected void loadData(int loadType) {
        loadSales(loadType);
        // The product preload runs only once per activity instance, on the first load. Later loads
        // fetch sales only.
        if (firstLoad) {
            ServerDataCache.getInstance().preloadForProduct(this, appInfo, periodType, rangeEnd());
            firstLoad = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final String filterCountry = FilterPrefs.getCountry(FilterKind.AN);
        final int filterDateType = FilterPrefs.getDateType(FilterKind.AN);
        // Reload only when the country, period type or either date string differs from the stored
        // filter. Returning with nothing changed does no work.
        if (!this.countryCode.equals(filterCountry) || hasFilterChanged()) {
            this.countryCode = filterCountry;
            this.periodType = filterDateType;
            this.startDateStr = FilterPrefs.getStartDate(FilterKind.AN);
            this.endDateStr = FilterPrefs.getEndDate(FilterKind.AN);
            defaultTitle = ViewUtils.formatPeriodTitle(this, periodType, rangeEnd(), FilterKind.AN);
            setSubtitle(CountryUtil.getCountryName(this, this.countryCode));
            setLoading(true);
            refreshData(3);
        }
    }

    private boolean hasFilterChanged() {
        FilterKind kind = FilterKind.AN;
        // TextUtils.equals treats two null strings as equal, so an unset range is not seen as a
        // change.
        return periodType != FilterPrefs.getDateType(kind) ||
                !TextUtils.equals(startDateStr, FilterPrefs.getStartDate(kind)) ||
                !TextUtils.equals(endDateStr, FilterPrefs.getEndDate(kind));
    }

    private void addLayoutListener() {
        if (portrait) {
            // The layout listener, and with it the chart height adjustment, applies only to the
            // portrait layout.
            mMainView.addOnLayoutChangeListener(new LayoutChangeListener(this));
        }
    }

    private LineChart findChart(int viewId, int messageId, ValueFormatter format, MLineChart.MoveListener listener) {
        MLineChart chart = ButterKnife.findById(this, viewId);
        ChartListeners.setupChart(chart, getString(messageId), format);
        chart.setOnChartValueSelectedListener(this);
        chart.setOnMoveListener(listener);
        return chart;
    }

    private FigureView findFigureView(int viewId, int colorId) {
        FigureView view = ButterKnife.findById(this, viewId);
        view.setColor(ContextCompat.getColor(this, colorId));
        return view;
    }

    @Override
    public void onValueSelected(Entry entry, int i, Highlight highlight) {
        // The FULL date format stays only when granularity is neither DAILY nor MONTHLY. Those two
        // cases replace the text.
        final DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);
        Date date = dates.get(entry.getXIndex());
        mChartDateTextView.setText(df.format(date));

        switch (granularity) {
            case DAILY: {
                String dateString = DateUtils.formatDateTime(this, date.getTime(),
                        DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
                mChartDateTextView.setText(dateString);
                break;
            }
            case MONTHLY: {
                String dateString = DateUtils.formatDateTime(this, date.getTime(),
                        DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY);
                mChartDateTextView.setText(dateString);
                break;
            }
        }

        // While a point is selected, the active figure shows that point's value. onNothingSelected
        // puts the period total back.
        switch (chartType) {
            case CHART_TYPE_DOWNLOAD:
                downloadsFigure.setFigure(entry.getVal());
                break;
            case CHART_TYPE_REVENUE:
                revenueFigure.setFigure(entry.getVal());
                break;
            case CHART_TYPE_UPDATE:
                updatesFigure.setFigure(entry.getVal());
                break;
        }
    }

    @Override
    public void onNothingSelected() {
        mChartDateTextView.setText(defaultTitle);
        switch (chartType) {
            case CHART_TYPE_DOWNLOAD:
                downloadsFigure.setFigure(downloadsTotal);
                break;
            case CHART_TYPE_REVENUE:
                revenueFigure.setFigure(revenueTotal);
                break;
            case CHART_TYPE_UPDATE:
                updatesFigure.setFigure(updatesTotal);
                break;
        }
    }

    private void applyDate(Date date) {
        int type = periodType;
        if (periodType == 0) {
            periodType = 2;
        }
        this.periodType = type;
        this.adjustedDate = toGranularityDate(date);
    }

    /**
     * Aligns the date using the current periodType. The aligned date is later passed to
     * IapListAdapter.
     */
    Date toGranularityDate(Date date) {
        return DateRangeUtils.alignDate(periodType, date);
    }

    // IAP

    final void loadIaps() {
        // The callback is kept in a field so onDestroy can remove it from the cache.
        iapsCallback = new IapsLoadCallback(this);
        ServerDataCache.getInstance().getProductIaps(
                ((AnalyticsProduct) appInfo).getParentAccountId(),
                appInfo.product_id,
                2,
                iapsCallback);
    }

    final void updateIapVisibility() {
        // The in-app purchase section exists only in portrait layouts that contain both the radio
        // group and the list.
        if (!portrait || mRadioGroup == null || mListView == null) {
            return;
        }

        TextView iapsMessageView = ButterKnife.findById(this, R.id.sales_no_iap_text);
        // periodType 3 is also the case where shouldSplitByIap returns false, so there are no
        // per-IAP sales to list.
        if (periodType == 3) {
            iapsMessageView.setVisibility(View.VISIBLE);
            mRadioGroup.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            iapsMessageView.setText(getResources().getString(R.string.sales_no_in_app_purchases_all_time));
        } else if (iapMap == null || iapMap.size() == 0 || salesSeries == null || salesSeries.getIapNameToSalesMap() == null || salesSeries.getIapNameToSalesMap().size() == 0) {
            iapsMessageView.setText(getResources().getString(R.string.sales_no_in_app_purchases));
            iapsMessageView.setVisibility(View.VISIBLE);
            mRadioGroup.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        } else if (chartType == ChartType.CHART_TYPE_UPDATE) {
            iapsMessageView.setText(getResources().getString(R.string.sales_no_in_app_purchases_updates));
            iapsMessageView.setVisibility(View.VISIBLE);
            mRadioGroup.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        } else {
            mRadioGroup.setVisibility(View.VISIBLE);
            iapsMessageView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            updateIapList();
        }
    }

    // Sales

    final String cacheKey() {
        // Fields are joined with ':'. For example, account 12, product 34, country "US" and
        // periodType 2 give "12:34:US:2".
        return ((AnalyticsProduct) appInfo).getParentAccountId() + ":" + appInfo.product_id + ":" + countryCode + ":" + periodType;
    }

    private void loadSales(final int loadType) {
        final String cacheKey = cacheKey();
        // Kept in a field so onDestroy can unregister it. The cache key captures the filter state
        // at request time.
        salesCallback = new SalesLoadCallback(this, loadType, cacheKey);
        // "date+iap" asks for sales split per in-app purchase as well as by date.
        String dimensions = shouldSplitByIap() ? "date+iap" : "date";
        Map<String, String> queryMap = DateRangeUtils.buildQueryMap(periodType, rangeEnd(), startDateStr, endDateStr, countryCode, dimensions);
        ServerDataCache.getInstance().getProductSales(((AnalyticsProduct) appInfo).getParentAccountId(), appInfo.product_id, queryMap, loadType, salesCallback);
    }

    @Override
    protected void refreshData(int loadType) {
        // adjustedDate must be realigned before loading so the IAP list matches the new range.
        applyDate(rangeEnd());
        // loadType 1 always goes through loadSales. Every other type goes to loadCached.
        if (loadType == 1) {
            loadSales(loadType);
        } else {
            loadCached(loadType);
        }
    }

    // Whether the sales should also be split by in-app purchase
    private boolean shouldSplitByIap() {
        // For periodType -1, the split applies unless the custom range is longer than 60 days. A
        // missing date string keeps the split. A parse failure falls through to true.
        if (periodType == -1) {
            try {
                if (startDateStr == null || endDateStr == null) {
                    return true;
                }

                Date startDate = DateFormats.parse(startDateStr);
                Date endDate = DateFormats.parse(endDateStr);

                Duration duration = new Duration(startDate.getTime(), endDate.getTime());
                // getStandardDays truncates, so a span of 60 days and 23 hours counts as 60 and
                // still splits. An end date before the start gives a negative count, which also
                // splits.
                long days = duration.getStandardDays();
                if (days > 60) {
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (periodType == 3) {
            // periodType 3 never splits by IAP.
            return false;
        }

        return true;
    }

    private void applyTypefaces() {
        if (portrait) {
            RadioButton downloadButton = (RadioButton) findViewById(R.id.sales_downloads_button);
            FontUtils.applyTypeface(downloadButton);
            RadioButton revenueButton = (RadioButton) findViewById(R.id.sales_revenues_button);
            FontUtils.applyTypeface(revenueButton);
            FontUtils.applyTypeface((TextView) findViewById(R.id.sales_in_app_purchases_header));
            FontUtils.applyTypeface((TextView) findViewById(R.id.sales_no_iap_text));
        }
        FontUtils.applyTypeface((TextView) findViewById(R.id.sales_chart_title_text));
    }

    // IAP List

    private void showIapList(IapListAdapter iapListAdapter) {
        // The in-app purchase list exists only in portrait layouts that contain both the list and
        // the radio group.
        if (!portrait || mListView == null || mRadioGroup == null) {
            return;
        }

        // An empty adapter hides the list and the radio group and shows the message view. The
        // message text is whatever was last set on that view.
        if (iapListAdapter == null || iapListAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            getWindow().getDecorView().findViewById(android.R.id.content).invalidate();
            TextView iapsMessageView = ButterKnife.findById(this, R.id.sales_no_iap_text);
            iapsMessageView.setVisibility(View.VISIBLE);
            mRadioGroup.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            // The rows are rebuilt from scratch each time. No convertView or parent is passed, so
            // no row is recycled.
            mListView.removeAllViewsInLayout();

            final int count = iapListAdapter.getCount();
            for (int i = 0; i < count; i++) {
                View v = iapListAdapter.getView(i, null, null);
                mListView.addView(v);
            }
        }
    }

    private void updateIapList() {
        // Nothing is shown until both the sales series and the IAP map have arrived.
        if (salesSeries == null || iapMap == null || mRadioGroup == null) {
            return;
        }
        // Outside portrait, revenue is never shown. showIapList also returns early there.
        boolean showRevenue = false;
        if (portrait) {
            showRevenue = mRadioGroup.getCheckedRadioButtonId() == R.id.sales_revenues_button;
        }
        IapListAdapter iapListAdapter = new IapListAdapter(this, salesSeries, iapMap, showRevenue, periodType, adjustedDate);
        showIapList(iapListAdapter);
    }

    // Chart

    private void applySalesSeries(DateSalesSeries sales, int loadType) {
        // Totals and change rates come from the same type codes. The figures update even when the
        // list is empty.
        mChartDateTextView.setText(defaultTitle);
        dates.clear();

        SalesDataPointList salesDataPointList = sales.getSalesDataPointList(loadType);
        downloadsTotal = salesDataPointList.getValueTotalByType(10);
        revenueTotal = salesDataPointList.getValueTotalByType(1);
        updatesTotal = salesDataPointList.getValueTotalByType(11);

        double downloadsChangeRate = salesDataPointList.getValueChangeByType(10);
        double revenueChangeRate = salesDataPointList.getValueChangeByType(1);
        double updatesChangeRate = salesDataPointList.getValueChangeByType(11);

        bindFigure(downloadsFigure, R.string.downloads, downloadsTotal, downloadsChangeRate);
        bindFigure(revenueFigure, R.string.revenue, revenueTotal, revenueChangeRate);
        bindFigure(updatesFigure, R.string.updates, updatesTotal, updatesChangeRate);

        int size = salesDataPointList.size();

        if (size == 0) {
            downloadsChart.clear();
            revenueChart.clear();
            updatesChart.clear();
        } else {
            final ArrayList<String> labels = new ArrayList<>();
            ArrayList<Entry> downloadsEntries = new ArrayList<>();
            ArrayList<Entry> revenueEntries = new ArrayList<>();
            ArrayList<Entry> updatesEntries = new ArrayList<>();
            // Granularity is updated only when there are points. An empty result keeps the
            // previous value for onValueSelected.
            granularity = salesDataPointList.getGranularity();

            // Entry x values are the point's index, matching the label and date added in the same
            // pass.
            for (int i = 0; i < size; i++) {
                SalesDataPoint dataPoint = salesDataPointList.get(i);

                downloadsEntries.add(new Entry((float) dataPoint.getProductDownloads(), i));
                revenueEntries.add(new Entry((float) dataPoint.getRevenue(), i));
                updatesEntries.add(new Entry((float) dataPoint.getProductUpdates(), i));

                switch (granularity) {
                    case DAILY: {
                        String dailyLabel = DateUtils.formatDateTime(this, dataPoint.getDate().getTime(),
                                DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
                        labels.add(dailyLabel);
                        break;
                    }
                    case MONTHLY: {
                        String monthlyLabel = DateUtils.formatDateTime(this, dataPoint.getDate().getTime(),
                                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_ABBREV_MONTH);
                        labels.add(monthlyLabel);
                        break;
                    }
                }

                dates.add(dataPoint.getDate());
            }

            Collections.sort(dates);
            ChartListeners.setChartData("", downloadsChart, labels, downloadsEntries, ContextCompat.getColor(this, R.color.chart_data_color_dark_blue));
            ChartListeners.setChartData("", revenueChart, labels, revenueEntries, ContextCompat.getColor(this, R.color.chart_data_color_light_blue));
            ChartListeners.setChartData("", updatesChart, labels, updatesEntries, ContextCompat.getColor(this, R.color.chart_data_color_green));
        }

        // Resets any zoom or pan from the previous data, and also runs after clearing.
        downloadsChart.fitScreen();
        revenueChart.fitScreen();
        updatesChart.fitScreen();
        // The chart container stays hidden until the first series has been applied.
        mChartContainer.setVisibility(View.VISIBLE);
    }

    private void bindFigure(FigureView figureView, int nameId, double figure, double ratio) {
        figureView.setName(getString(nameId));
        figureView.setFigure(figure);
        figureView.setChangeRate(ratio);
    }

    /**
     * Does nothing when the type is unchanged. That early return also ends the re-entry through
     * onCheckedChanged that mRadioGroup.check below triggers.
     */
    private void selectChartType(ChartType type, Easing.EasingOption easing) {
        if (chartType != type) {
            // Highlights are cleared only when a chart was already selected, so the new chart does
            // not open on a stale point.
            if (chartType != null) {
                downloadsChart.highlightTouch(null);
                revenueChart.highlightTouch(null);
                updatesChart.highlightTouch(null);
            }

            downloadsChart.setVisibility(View.GONE);
            revenueChart.setVisibility(View.GONE);
            updatesChart.setVisibility(View.GONE);

            downloadsChart.setTouchEnabled(false);
            revenueChart.setTouchEnabled(false);
            updatesChart.setTouchEnabled(false);

            downloadsFigure.setChecked(false);
            revenueFigure.setChecked(false);
            updatesFigure.setChecked(false);

            // This must be assigned before updateIapVisibility, which reads chartType.
            chartType = type;
            updateIapVisibility();

            switch (chartType) {
                case CHART_TYPE_DOWNLOAD: {
                    downloadsChart.setVisibility(View.VISIBLE);
                    downloadsChart.setTouchEnabled(true);
                    // Each chart replays its 1500 ms Y animation whenever it becomes the visible
                    // one.
                    downloadsChart.animateY(1500, easing);
                    downloadsFigure.setChecked(true);
                    if (mRadioGroup != null) {
                        mRadioGroup.check(R.id.sales_downloads_button);
                    }
                    mChartDateTextView.setTextColor(ContextCompat.getColor(this, R.color.chart_data_color_dark_blue));
                    break;
                }
                case CHART_TYPE_REVENUE: {
                    revenueChart.setVisibility(View.VISIBLE);
                    revenueChart.setTouchEnabled(true);
                    revenueChart.animateY(1500, easing);
                    revenueFigure.setChecked(true);
                    if (mRadioGroup != null) {
                        mRadioGroup.check(R.id.sales_revenues_button);
                    }
                    mChartDateTextView.setTextColor(ContextCompat.getColor(this, R.color.chart_data_color_light_blue));
                    break;
                }
                // The updates chart has no radio button, so the group keeps its last checked
                // button.
                case CHART_TYPE_UPDATE: {
                    updatesChart.setVisibility(View.VISIBLE);
                    updatesChart.setTouchEnabled(true);
                    updatesChart.animateY(1500, easing);
                    updatesFigure.setChecked(true);
                    mChartDateTextView.setTextColor(ContextCompat.getColor(this, R.color.chart_data_color_green));
                    break;
                }
            }
        }
    }

    /**
     * The list is rebuilt with the revenue flag matching the checked button. The IAP map and sales
     * series may still be null here.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.sales_downloads_button: {
                selectChartType(ChartType.CHART_TYPE_DOWNLOAD, Easing.EasingOption.EaseInOutQuart);
                IapListAdapter iapListAdapter = new IapListAdapter(this, salesSeries, iapMap, false, periodType, adjustedDate);
                showIapList(iapListAdapter);
                break;
            }
            case R.id.sales_revenues_button: {
                selectChartType(ChartType.CHART_TYPE_REVENUE, Easing.EasingOption.EaseInOutQuart);
                IapListAdapter iapListAdapter = new IapListAdapter(this, salesSeries, iapMap, true, periodType, adjustedDate);
                showIapList(iapListAdapter);
                break;
            }
        }
    }

    /**
     * Each figure click is tracked and then selects its chart. A click on the already selected
     * figure changes nothing.
     */
    @OnClick({R.id.sales_downloads_item, R.id.sales_revenues_item, R.id.sales_updates_item})
    public void onFigureViewClick(View view) {
        switch (view.getId()) {
            case R.id.sales_downloads_item:
                trackEvent("Downloads");
                selectChartType(ChartType.CHART_TYPE_DOWNLOAD, Easing.EasingOption.EaseInOutQuart);
                break;
            case R.id.sales_revenues_item:
                trackEvent("Revenue");
                selectChartType(ChartType.CHART_TYPE_REVENUE, Easing.EasingOption.EaseInOutQuart);
                break;
            case R.id.sales_updates_item:
                trackEvent("Updates");
                selectChartType(ChartType.CHART_TYPE_UPDATE, Easing.EasingOption.EaseInOutQuart);
                break;
        }
    }

    final void adjustChartHeight() {
        // Runs at most once after a non-zero measure. If the up chart measures 0, it is retried on
        // the next layout.
        if (upChartHeight == 0 && mVerticalScrollView != null) {
            View upChartView = ButterKnife.findById(this, R.id.sales_up_chart);
            upChartHeight = upChartView.getMeasuredHeight();
            ViewGroup.LayoutParams params = mChartContainer.getLayoutParams();
            // The chart container fills the scroll view height left below the up chart. For
            // example, 1600 minus 600 gives 1000.
            params.height = mVerticalScrollView.getMeasuredHeight() - upChartHeight;
            mChartContainer.setLayoutParams(params);
        }
    }
}

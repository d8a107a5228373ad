/*
 * Shows an app product's sales for the period and country in the stored analytics filter: three
 * figures (downloads, revenue, updates), each with a line chart, and in portrait a per-IAP list
 * under a downloads/revenue radio group. onCreate forces the analytics filter group, stores any
 * date type passed in the intent, builds ProductSalesViewModel2 and asks for the first load.
 * refreshData works out the split date for the period comparison and sends a SalesDataQuery to the
 * view model, which answers through the ChartView callbacks. onDataLoaded fills totals and charts,
 * showIapData supplies the IAP map, and the list appears only once both have arrived. chartType is
 * the state shared by figure clicks, radio buttons, chart selection and the IAP visibility rules,
 * and only selectChartType changes it.
 */
package com.lorsatia.app.application.analytics.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.model.IapData;
import com.lorsatia.app.application.analytics.model.IapSalesDataPoint;
import com.lorsatia.app.application.analytics.model.SalesData;
import com.lorsatia.app.application.analytics.viewmodel.ProductSalesViewModel2;
import com.lorsatia.app.application.analytics.viewmodel.SalesDataQuery;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.metadata.MetaDataCountriesLoader;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.CountryUtils;
import com.lorsatia.app.framework.utils.DateRanges;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.view.BaseAppInfoActivity;
import com.lorsatia.app.framework.view.FontManager;
import com.lorsatia.app.framework.view.figure.FigureView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.newrelic.agent.android.NewRelic;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.joda.time.Duration;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

import app.analytics.FilterPreferences;
import app.chart.format.LineChartHelper;
import app.chart.format.PrefixedAbbrevFormatter;
import app.filter.prefs.FilterPreferenceBuilder;
import app.report.adapters.IapSalesAdapter;

public class SalesActivity extends BaseAppInfoActivity implements RadioGroup.OnCheckedChangeListener, OnChartValueSelectedListener, ProductSalesViewModel2.ChartView {
    /**
     * Which chart is shown and which figure is checked. It is saved in the instance state under
     * "chart_type".
     */
    enum ChartType {
        CHART_TYPE_DOWNLOAD, CHART_TYPE_REVENUE, CHART_TYPE_UPDATE
    }

    /**
     * Set by the generated binder. The scroll view, radio group and list are optional there and
     * may be null, which the methods below check before use.
     */
    @Bind(R.id.sales_scroll_view) ScrollView mVerticalScrollView;
    @Bind(R.id.sales_chart_title_text) TextView mChartDateTextView;
    @Bind(R.id.sales_main_layout) View mMainView;
    @Bind(R.id.sales_chart_container) View mChartContainer;
    @Bind(R.id.countries_revenues_downloads_button) RadioGroup mRadioGroup;
    @Bind(R.id.sales_iap_listview) LinearLayout mListView;

    /**
     * Each metric has a chart, a figure header and the period total. The figure shows the total
     * again when the chart selection is cleared.
     */
    private LineChart revenueChart;
    private FigureView revenueFigure;
    private double revenueTotal;

    private LineChart downloadsChart;
    private FigureView downloadsFigure;
    private double downloadsTotal;

    private LineChart updatesChart;
    private FigureView updatesFigure;
    private double updatesTotal;

    /**
     * Period title shown above the chart when no point is selected. It is recomputed after each
     * load and filter change because it depends on granularity and the filter dates.
     */
    private String defaultTitle;
    /**
     * 0 daily, 2 monthly, as the view model reports it for the shown data.
     */
    private int granularity = 0;
    /**
     * Last day before the selected period, handed to the IAP adapter. It is null when DateRanges
     * gives no period start for the date type.
     */
    private Date adjustedDate;

    private ChartType chartType;
    /**
     * Measured height of the upper chart area. It stays zero until adjustChartHeight gets a
     * non-zero measure, after which later layout passes do no resizing.
     */
    private int upChartHeight = 0;

    private ProductSalesViewModel2 viewModel;
    /**
     * The analytics filter the sales were last asked with.
     */
    private Filter filter;
    /**
     * Filled by two separate view model callbacks, in either order. The IAP list is built only
     * when both are non-null.
     */
    protected List<IapSalesDataPoint> iapSales;
    Map<String, IapData.IapItem> iapMap;
    /**
     * Set once in initLayout. Toolbar, header, radio group, IAP list and the chart resizing apply
     * only in portrait.
     */
    private boolean portrait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);
        ButterKnife.bind(this);
        // Sales always use the analytics filter group, whatever filter the caller passed, and are
        // always of an analytics product (the report's cards pass no product type).
        mFilter = FilterPreferences.FilterKey.AN;
        mOptions = 1;
        selectedTab = 0;
        // Runs before filter is read, so dates passed in the intent are already stored when
        // getFilter returns them.
        applyDateExtras();
        filter = getFilter();
        // As on the dashboard, no single country chosen stands for all countries, stored so that
        // the filter's country row and the header show it.
        if (filter.getSingleCountry() == null) {
            filter.setCountry("all");
            filter.save(mFilter);
        }

        // This local only feeds restoreChartType. The field stays null until selectChartType
        // assigns it, and a recreated activity starts from the saved type instead of downloads.
        ChartType chartType = ChartType.CHART_TYPE_DOWNLOAD;
        if (savedInstanceState != null) {
            chartType = (ChartType) savedInstanceState.getSerializable("chart_type");
        }
        // The view model gets the filter and product, and this activity as listener, before any
        // data is requested.
        viewModel = new ProductSalesViewModel2();
        viewModel.initialize(this, filter);
        viewModel.setProduct(mProduct);
        viewModel.addListener2(this);
        // initLayout sets portrait, which addLayoutListener, restoreChartType (through
        // updateIapVisibility) and applyTypefaces all read, so it must run first.
        initLayout();
        addLayoutListener();
        restoreChartType(chartType);
        applyTypefaces();
        NewRelic.setInteractionName("Display SalesActivity");
        setupRefreshListener();
        // First load uses type 1. Filter changes and the retry after a failed load call
        // refreshData with type 3.
        loadData(1);
    }

    /**
     * A date type given by the caller (the report screen sends -1 with its own start and end) is
     * stored in the analytics filter, replacing the stored dates.
     */
    private void applyDateExtras() {
        // Without the date type key, the stored filter is left as it is, even if start or end
        // dates are present.
        Bundle extras = getIntent().getExtras();
        if (extras == null || !extras.containsKey("com.lorsatia.app.DATE_TYPE_KEY")) {
            return;
        }
        Filter given = getFilter();
        given.dateType = extras.getInt("com.lorsatia.app.DATE_TYPE_KEY");
        // A start or end missing from the extras becomes null, since getString returns null for an
        // absent key.
        given.startDate = extras.getString("com.lorsatia.app.START_DATE");
        given.endDate = extras.getString("com.lorsatia.app.END_DATE");
        given.save(mFilter);
    }

    /**
     * Figures and charts are looked up and styled before the starting type is selected, because
     * selectChartType touches every chart and figure.
     */
    private void restoreChartType(final ChartType chartType) {
        final String currency = PreferencesWrapper.getPreferences().getPreferredCurrencySymbol();

        downloadsFigure = findFigureView(R.id.sales_downloads_item, R.color.chart_data_color_dark_blue);
        revenueFigure = findFigureView(R.id.sales_revenues_item, R.color.chart_data_color_light_blue);
        updatesFigure = findFigureView(R.id.sales_updates_item, R.color.chart_data_color_green);
        // Only revenue carries the preferred currency symbol, on its figure and its axis
        // formatter. The other two axes use the unprefixed formatter.
        revenueFigure.setCurrencySymbol(currency);

        downloadsChart = findChart(R.id.sales_downloads_chart, R.string.chart_no_data_message, new PrefixedAbbrevFormatter());
        revenueChart = findChart(R.id.sales_revenue_chart, R.string.chart_no_data_message, new PrefixedAbbrevFormatter(currency));
        updatesChart = findChart(R.id.dashboard_update_chart, R.string.chart_no_data_message, new PrefixedAbbrevFormatter());

        if (mRadioGroup != null) {
            mRadioGroup.setOnCheckedChangeListener(this);
        }

        // At this point granularity is still 0 and no data has been loaded yet.
        defaultTitle = formatPeriodTitle();
        selectChartType(chartType, Easing.EasingOption.EaseInOutSine);
    }

    private String formatPeriodTitle() {
        // Combines the filter's date type and dates, the product's last sales date and the
        // granularity last reported by the view model.
        return AppNavigator.formatFilterDate(this, filter.dateType, mProduct.getLastSalesDate(), filter.startDate, filter.endDate, granularity);
    }

    private void initLayout() {
        portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (portrait) {
            setupToolbar();
            bindHeader(mHeaderLayout);
            setSubtitle(CountryUtils.getCountryName(this, filter.getSingleCountry()));
        } else {
            AppNavigator.enterFullscreen(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener keeps late results from being delivered to this destroyed
        // activity.
        viewModel.removeListener(this);
        viewModel.disposeSubscriptions();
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
                // The date picker is limited to the product's first and last sales dates, and
                // "all" is passed as the special country code next to the loaded country list.
                FilterPreferenceBuilder prefBuilder = new FilterPreferenceBuilder(this, mFilter);
                prefBuilder.addDatePickerRange(R.array.filter_date_item_id_array, R.array.filter_date_item_title_array,
                        FormatUtils.formatDate(mProduct.getFirstSalesDate()), FormatUtils.formatDate(mProduct.getLastSalesDate()));
                prefBuilder.addCountry(MetaDataCountriesLoader.getInstance().getCountryCodeList(), "all");

                // Request code 0. onActivityResult checks neither code nor result; it compares the
                // stored filter instead.
                startActivityForResult(prefBuilder.toIntent(), 0);
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate on recreation and passed to restoreChartType.
        outState.putSerializable("chart_type", chartType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload only when the stored filter differs from the one last used. Returning with
        // nothing changed does no work.
        if (!filter.equals(getFilter())) {
            // Title and subtitle are taken from the new filter before the reload, and refreshData
            // then rebuilds the query from it.
            filter = getFilter();
            defaultTitle = formatPeriodTitle();
            setSubtitle(CountryUtils.getCountryName(this, filter.getSingleCountry()));
            refreshData(3);
        }
    }

    /**
     * Each layout change of the main view calls adjustChartHeight, which only acts while
     * upChartHeight is still zero.
     */
    private void addLayoutListener() {
        if (portrait) {
            mMainView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> adjustChartHeight());
        }
    }

    /**
     * All three charts report selections to this activity, so onValueSelected and
     * onNothingSelected serve every chart and use chartType to pick the figure.
     */
    private LineChart findChart(int viewId, int messageId, IAxisValueFormatter format) {
        LineChart chart = findViewById(viewId);
        LineChartHelper.styleLineChart(chart, getString(messageId), format);
        chart.setOnChartValueSelectedListener(this);
        return chart;
    }

    private FigureView findFigureView(int viewId, int colorId) {
        FigureView view = findViewById(viewId);
        // The figure colour matches the line colour its chart gets in applySalesData.
        view.setColor(ContextCompat.getColor(this, colorId));
        return view;
    }

    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {
        // The FULL date format stays only when granularity is neither daily (0) nor monthly (2).
        // Those two cases replace the text.
        final DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);
        // The entry's x is the point's time in seconds.
        Date date = new Date(AppNavigator.timestampToMillis(entry.getX()));
        mChartDateTextView.setText(df.format(date));

        switch (granularity) {
            // Daily points show weekday, date and year. Monthly points (case 2) drop the day of
            // month, so only month and year show.
            case 0: {
                String dateString = DateUtils.formatDateTime(this, date.getTime(),
                        DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
                mChartDateTextView.setText(dateString);
                break;
            }
            case 2: {
                String dateString = DateUtils.formatDateTime(this, date.getTime(),
                        DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY);
                mChartDateTextView.setText(dateString);
                break;
            }
        }

        // Only the shown chart's figure follows the selection. Its point value replaces the period
        // total until onNothingSelected puts the total back.
        switch (chartType) {
            case CHART_TYPE_DOWNLOAD:
                downloadsFigure.setFigure(entry.getY());
                break;
            case CHART_TYPE_REVENUE:
                revenueFigure.setFigure(entry.getY());
                break;
            case CHART_TYPE_UPDATE:
                updatesFigure.setFigure(entry.getY());
                break;
        }
    }

    @Override
    public void onNothingSelected() {
        // Clearing a selection restores the period title and the shown chart's total.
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

    /**
     * The IAP list compares the selected period with the one before it, so the split is the last
     * day before the period that ends on date. Types without a fixed period have no split.
     */
    private void applyDate(Date date) {
        // A date inside a period that starts on the 1st of a month gives the last day of the month
        // before, as a Date at local midnight.
        LocalDateTime periodStart = DateRanges.getPeriodStartTime(filter.dateType, new LocalDate(date).toLocalDateTime(LocalTime.MIDNIGHT), 0);
        this.adjustedDate = periodStart == null ? null : periodStart.toLocalDate().minusDays(1).toDate();
    }

    /**
     * The last day asked for: the custom end date, or the product's last sales date.
     */
    private Date rangeEnd() {
        // A custom type without an end date falls back to the product's last sales date.
        if (filter.dateType == -1 && filter.endDate != null) {
            return LocalDate.parse(filter.endDate).toDate();
        }
        return mProduct.getLastSalesDate();
    }

    // IAP

    final void updateIapVisibility() {
        // In landscape, or when the layout lacks the radio group or list, the IAP section is left
        // untouched.
        if (!portrait || mRadioGroup == null || mListView == null) {
            return;
        }

        TextView iapsMessageView = findViewById(R.id.sales_no_iap_text);
        // Date type 3 is also the case where shouldSplitByIap returns false, so there are no
        // per-IAP sales to list.
        if (filter.dateType == 3) {
            iapsMessageView.setVisibility(View.VISIBLE);
            mRadioGroup.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            iapsMessageView.setText(getResources().getString(R.string.sales_no_in_app_purchases_all_time));
        } else if (iapMap == null || iapMap.size() == 0 || iapSales == null || iapSales.size() == 0) {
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

    /**
     * Builds the query from the analytics filter and asks the view model for the sales and IAPs.
     */
    private void loadSales() {
        String country = filter.getSingleCountry();
        // The IAP breakdown is asked for only when shouldSplitByIap allows it; otherwise sales
        // come back per date only.
        String dimensions = shouldSplitByIap() ? "date+iap" : "date";
        SalesDataQuery query = SalesDataQuery.newBuilder()
                .setDateType(filter.dateType)
                .setStartDate(filter.startDate)
                .setEndDate(filter.endDate)
                .setCountry(country != null ? country : "all")
                .setBreakDown(dimensions)
                .setLastSalesDate(mProduct.getLastSalesDate())
                .build();
        viewModel.setQuery(query);
        viewModel.load();
    }

    @Override
    protected void refreshData(int loadType) {
        super.refreshData(loadType);
        // applyDate must run before the load so adjustedDate matches the new filter when the
        // results build the IAP list.
        applyDate(rangeEnd());
        loadSales();
    }

    // Whether the sales should also be split by in-app purchase
    private boolean shouldSplitByIap() {
        // For date type -1, the split applies unless the custom range is longer than 60 days. A
        // missing date string keeps the split. A parse failure falls through to true.
        if (filter.dateType == -1) {
            try {
                if (filter.startDate == null || filter.endDate == null) {
                    return true;
                }

                Date startDate = FormatUtils.parseDate(filter.startDate);
                Date endDate = FormatUtils.parseDate(filter.endDate);

                // From 1 March to 15 May is 75 standard days, over 60, so there is no split. From
                // 1 to 31 March is 30 days and keeps it. An end before the start gives a negative
                // count and also keeps it.
                Duration duration = new Duration(startDate.getTime(), endDate.getTime());
                long days = duration.getStandardDays();
                if (days > 60) {
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (filter.dateType == 3) {
            // Date type 3 never splits by IAP.
            return false;
        }

        return true;
    }

    private void applyTypefaces() {
        if (portrait) {
            RadioButton downloadButton = findViewById(R.id.sales_downloads_button);
            FontManager.applyRegularFont(downloadButton);
            RadioButton revenueButton = findViewById(R.id.sales_revenues_button);
            FontManager.applyRegularFont(revenueButton);
            FontManager.applyRegularFont(findViewById(R.id.sales_in_app_purchases_header));
            FontManager.applyRegularFont(findViewById(R.id.sales_no_iap_text));
        }
        // The chart title exists in both orientations, so it is styled without the portrait check.
        FontManager.applyRegularFont(findViewById(R.id.sales_chart_title_text));
    }

    // IAP List

    private void showIapList(IapSalesAdapter iapListAdapter) {
        if (!portrait || mListView == null || mRadioGroup == null) {
            return;
        }

        // An empty adapter hides the list and radio group and shows the message view. Its text is
        // not set here and keeps whatever was set last.
        if (iapListAdapter == null || iapListAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            getWindow().getDecorView().findViewById(android.R.id.content).invalidate();
            TextView iapsMessageView = findViewById(R.id.sales_no_iap_text);
            iapsMessageView.setVisibility(View.VISIBLE);
            mRadioGroup.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            // The rows are rebuilt from scratch each time. No convertView is passed, so no row is
            // recycled.
            mListView.removeAllViewsInLayout();

            // mListView is a LinearLayout, so every adapter row is created and added at once
            // rather than on demand.
            final int count = iapListAdapter.getCount();
            for (int i = 0; i < count; i++) {
                View v = iapListAdapter.getView(i, null, mListView);
                mListView.addView(v);
            }
        }
    }

    private void updateIapList() {
        // Nothing is shown until both the sales and the IAP map have arrived.
        if (iapSales == null || iapMap == null || mRadioGroup == null) {
            return;
        }
        // In landscape showRevenue stays false, and showIapList then returns without showing
        // anything.
        boolean showRevenue = false;
        if (portrait) {
            showRevenue = mRadioGroup.getCheckedRadioButtonId() == R.id.sales_revenues_button;
        }
        // A new adapter is built on every call, so the rows reflect the current sales, map,
        // checked button and split date.
        IapSalesAdapter iapListAdapter = new IapSalesAdapter(this, iapSales, iapMap, showRevenue, filter.dateType, adjustedDate);
        showIapList(iapListAdapter);
    }

    // Loading

    @Override
    public void onLoadStarted() {
        setRefreshing(true);
    }

    @Override
    public void onDataLoaded(SalesData sales) {
        setRefreshing(false);
        // Taken from the view model and stored before updateIapVisibility, which needs both
        // iapSales and iapMap.
        iapSales = viewModel.getIapSalesList();
        applySalesData();
        updateIapVisibility();
    }

    @Override
    public void onLoadingStateChanged(int error, int reason) {
        // Every call is handled as a failed load. Error and reason are not inspected, and the
        // offered retry reloads with type 3.
        setRefreshing(false);
        AppNavigator.showLoadFailed(mMainView, v -> refreshData(3));
    }

    @Override
    public void showIapData(IapData iapData) {
        // The map is read from the view model. If sales have already arrived, this call is the one
        // that shows the list.
        iapMap = viewModel.getIapItemsBySku();
        updateIapVisibility();
    }

    // Chart

    private void applySalesData() {
        // Totals and change rates come from the view model. The figures update even when the list
        // is empty.
        downloadsTotal = viewModel.getTotalDownloads();
        revenueTotal = viewModel.getTotalRevenue();
        updatesTotal = viewModel.getTotalUpdates();

        bindFigure(downloadsFigure, R.string.downloads, downloadsTotal, viewModel.getDownloadChange());
        bindFigure(revenueFigure, R.string.revenue, revenueTotal, viewModel.getRevenueChange());
        bindFigure(updatesFigure, R.string.updates, updatesTotal, viewModel.getUpdateChange());

        // With no days, the charts are cleared and granularity keeps its previous value.
        if (viewModel.getDays().size() == 0) {
            downloadsChart.clear();
            revenueChart.clear();
            updatesChart.clear();
        } else {
            // Granularity is updated before the axis date flags and the title are derived, so both
            // follow the new daily or monthly setting.
            granularity = viewModel.getGranularity();
            int dateFlags = AppNavigator.getDateFormatFlags(granularity);

            LineChartHelper.setLineData(this, "", downloadsChart, viewModel.getDownloadEntries(), ContextCompat.getColor(this, R.color.chart_data_color_dark_blue), dateFlags);
            LineChartHelper.setLineData(this, "", revenueChart, viewModel.getRevenueEntries(), ContextCompat.getColor(this, R.color.chart_data_color_light_blue), dateFlags);
            LineChartHelper.setLineData(this, "", updatesChart, viewModel.getUpdateEntries(), ContextCompat.getColor(this, R.color.chart_data_color_green), dateFlags);
        }
        // Recomputed here because granularity may just have changed.
        defaultTitle = formatPeriodTitle();
        mChartDateTextView.setText(defaultTitle);

        // fitScreen resets any zoom or drag left over from the previous data.
        downloadsChart.fitScreen();
        revenueChart.fitScreen();
        updatesChart.fitScreen();
        // The chart container stays hidden until the first sales have been applied.
        mChartContainer.setVisibility(View.VISIBLE);
    }

    private void bindFigure(FigureView figureView, int nameId, double figure, double ratio) {
        figureView.setName(getString(nameId));
        figureView.setFigure(figure);
        figureView.updateChangeRate(ratio, true);
    }

    private void selectChartType(ChartType type, Easing.EasingOption easing) {
        // Asking for the current type does nothing, so the animation does not replay. A first call
        // with a null type leaves everything unset, because the field also starts null.
        if (chartType != type) {
            // Highlights are cleared only when there was a previous type, so a selected point
            // never carries over to another chart.
            if (chartType != null) {
                downloadsChart.highlightValue(null);
                revenueChart.highlightValue(null);
                updatesChart.highlightValue(null);
            }

            // All three charts and figures are first hidden, made untouchable and unchecked. Then
            // only the new type's views are turned back on.
            downloadsChart.setVisibility(View.GONE);
            revenueChart.setVisibility(View.GONE);
            updatesChart.setVisibility(View.GONE);

            downloadsChart.setTouchEnabled(false);
            revenueChart.setTouchEnabled(false);
            updatesChart.setTouchEnabled(false);

            downloadsFigure.setChecked(false);
            revenueFigure.setChecked(false);
            updatesFigure.setChecked(false);

            chartType = type;
            // chartType is assigned before updateIapVisibility, because that method's updates
            // branch reads it.
            updateIapVisibility();

            switch (chartType) {
                case CHART_TYPE_DOWNLOAD: {
                    downloadsChart.setVisibility(View.VISIBLE);
                    downloadsChart.setTouchEnabled(true);
                    downloadsChart.animateY(1500, easing);
                    downloadsFigure.setChecked(true);
                    // When the checked button changes, check calls onCheckedChanged. That call
                    // reaches this method with the now current type, returns at once, and then
                    // rebuilds the IAP list.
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
                // Updates have no radio button, so the group keeps its previous check while the
                // updates chart is shown.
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
     * may still be null here, and then nothing is listed.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.sales_downloads_button: {
                selectChartType(ChartType.CHART_TYPE_DOWNLOAD, Easing.EasingOption.EaseInOutQuart);
                updateIapList();
                break;
            }
            case R.id.sales_revenues_button: {
                selectChartType(ChartType.CHART_TYPE_REVENUE, Easing.EasingOption.EaseInOutQuart);
                updateIapList();
                break;
            }
        }
    }

    /**
     * Each tap is tracked under the figure's name before the chart switches.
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

    /**
     * Sizes the chart container to the scroll view's height minus the upper chart, so a 1800 px
     * scroll view and a 600 px upper chart give 1200 px. If the upper chart measures 0, the
     * container gets the full height and the next layout pass tries again.
     */
    final void adjustChartHeight() {
        if (upChartHeight == 0 && mVerticalScrollView != null) {
            View upChartView = findViewById(R.id.sales_up_chart);
            upChartHeight = upChartView.getMeasuredHeight();
            ViewGroup.LayoutParams params = mChartContainer.getLayoutParams();
            params.height = mVerticalScrollView.getMeasuredHeight() - upChartHeight;
            mChartContainer.setLayoutParams(params);
        }
    }
}

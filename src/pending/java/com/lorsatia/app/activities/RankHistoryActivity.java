/*
 * Shows a product's download and grossing rank history as two line charts with a category legend
 * and a rank list, one chart visible at a time as chosen by a radio group. onCreate binds the
 * views, settles the filters and wires the listeners. onResume and a changed filter call
 * onRanksRequested, which asks ServerDataCache for the history. RankLoadCallback then parses the
 * reply into a ChartData on a background thread, and applyChartData copies that chart's data sets,
 * date map and sorted CategoryRank list into the activity fields on the main thread. figureState
 * is shared with the legend: checking a category adds its data sets to the visible chart,
 * unchecking removes them, and selecting a chart point fills the legend values.
 */
package com.lorsatia.app.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.adapter.ChartListAdapter;
import com.lorsatia.app.adapter.OnItemCheckListener;
import com.lorsatia.app.data.ApiClient;
import com.lorsatia.app.data.MetaDataCountriesLoader;
import com.lorsatia.app.data.MetaDataTranslator;
import com.lorsatia.app.data.ServerDataCache;
import com.lorsatia.app.data.model.Rank;
import com.lorsatia.app.data.model.Ranks;
import com.lorsatia.app.util.ChartUtils;
import com.lorsatia.app.util.CountryUtil;
import com.lorsatia.app.util.DateFormats;
import com.lorsatia.app.util.DateRangeUtils;
import com.lorsatia.app.util.ErrorLogger;
import com.lorsatia.app.util.FigureLegendHelper;
import com.lorsatia.app.util.FigureStateHolder;
import com.lorsatia.app.util.FilterPrefs;
import com.lorsatia.app.util.FontUtils;
import com.lorsatia.app.util.ViewUtils;
import com.lorsatia.app.view.MLineChart;
import com.lorsatia.app.view.VerticalScrollView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.newrelic.agent.android.NewRelic;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The activity is its own radio listener, so onCheckedChanged swaps the visible chart and legend
 * items.
 */
public class RankHistoryActivity extends BaseAppInfoActivity implements RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.idRankChartFocusDate)
    TextView mFocusDate;

    /**
     * Set from the date range at setup and after a filter change; selecting a chart point
     * overwrites the view's text with that point's date without changing this field.
     */
    String focusDateText;

    /**
     * Sorted ranks for each chart, replaced wholesale in applyChartData and handed to the legend
     * and list when the radio selection changes.
     */
    List<CategoryRank> downloadRanks = new ArrayList<>();
    List<CategoryRank> grossingRanks = new ArrayList<>();
    /**
     * Last parsed history; while it is non-null, RankLoadCallback may skip parsing a stale reply,
     * and onChartEntrySelected reads isHourly from it.
     */
    Ranks ranks;
    /**
     * Only the device codes this product offers that pass the filter in setupDeviceTypes; the
     * filter menu offers a device choice only when it holds two or more.
     */
    private List<String> deviceTypes;

    /**
     * Received through figureObserver from figureState; it stays null until then, which
     * onCheckedChanged checks before refilling the list.
     */
    ChartListAdapter rankListAdapter;

    @Bind(R.id.rank_history_listview)
    LinearLayout mListView;

    @Bind(R.id.countries_revenues_downloads_button)
    RadioGroup mRadioGroup;

    @Bind(R.id.rank_history_download_chart)
    MLineChart mDownLoadChart;

    @Bind(R.id.rank_history_grossing_chart)
    MLineChart mGrossingChart;

    @Bind(R.id.rank_history_root)
    View mMainView;

    @Bind(R.id.rank_hitsory_chart_container)
    View mChartContainer;

    FigureLegendHelper<CategoryRank> figureLegend;

    @Bind(R.id.rank_history_vertical_scrollview)
    VerticalScrollView mVerticalScrollView;

    /**
     * Read once in onCreate; only portrait adds the layout listener and refreshes the header
     * before each request.
     */
    private boolean isLandscape;

    /**
     * For each chart, maps a category code to that category's line data sets; showCategoryChart
     * adds a category's list to the chart and removeCategoryDataSets takes it out again.
     */
    private Map<String, List<LineDataSet>> downloadDataSets = new HashMap<>();
    private Map<String, List<LineDataSet>> grossingDataSets = new HashMap<>();

    /**
     * Holds the legend's category groups, 0 for downloads and 1 for grossing, with their checked
     * and pinned flags; it is saved and restored with the instance state.
     */
    FigureStateHolder figureState = new FigureStateHolder();

    /**
     * Zero until adjustChartHeight has seen a non-zero primary chart height.
     */
    private int chartHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        setContentView(R.layout.activity_rank_history);
        ButterKnife.bind(this);

        // filterType is assigned before loadFilterSettings runs; the setup steps below then read
        // deviceType, dateRange and countryCode.
        initDefaults();
        initFilters();
        initHeader();

        // Device types are settled before the first request, which sends deviceType in its
        // options.
        setupDeviceTypes();
        setupFocusDate();
        setupRankAdapter();
        setupHeaderButtons();
        setupCharts();
        setupRadioListener();
        setupLayoutListener();

        // restoreState runs after setupCharts, so the saved radio choice decides which chart is
        // visible before the animation below.
        restoreState(savedInstanceState);

        // Animates whichever chart ended up visible, so a restored grossing selection animates the
        // grossing chart.
        final MLineChart chart = mDownLoadChart.getVisibility() == View.VISIBLE ? mDownLoadChart : mGrossingChart;
        chart.animateY(1500, Easing.EasingOption.EaseInOutQuart);

        NewRelic.setInteractionName("Display RankHistoryActivity");

        onSetupComplete();
    }

    /**
     * In portrait, each layout change of the root view calls adjustChartHeight, which only resizes
     * while chartHeight is still zero.
     */
    private void setupLayoutListener() {
        if (!isLandscape) {
            mMainView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    adjustChartHeight();
                }
            });
        }
    }

    private void setupRadioListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Keeps the current deviceType if the product offers it, otherwise takes the first offered
     * type, and saves the result under filterKey. Example: codes ipad, iphone and a null
     * deviceType give ipad. With no matching code deviceType becomes null and nothing is saved.
     */
    private void setupDeviceTypes() {
        deviceTypes = new ArrayList<>();
        // Keep only the iPhone and iPad device types
        if (productInfo.device_codes != null) {
            for (String device : productInfo.device_codes) {
                if (device.equals("iphone") || device.equals("ipad"))
                    deviceTypes.add(device);
            }
        }

        if (deviceTypes.size() > 0) {
            if (deviceType != null) {
                boolean found = false;
                for (String type : deviceTypes) {
                    if (type.equals(deviceType)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // fall back to the first device type
                    deviceType = deviceTypes.get(0);
                }
            } else {
                // fall back to the first device type
                deviceType = deviceTypes.get(0);
            }
            // Store the selected device type
            FilterPrefs.saveDeviceType(deviceType, filterKey);
        } else deviceType = null;
    }

    /**
     * Landscape delegates header setup to ViewUtils; portrait only applies the custom font to the
     * two buttons and the info text.
     */
    private void setupHeaderButtons() {
        if (isLandscape)
            ViewUtils.setupLandscape(this);
        else {
            FontUtils.applyFont((TextView) findViewById(R.id.rank_history_download_button));
            FontUtils.applyFont((TextView) findViewById(R.id.rank_history_grossing_button));
            FontUtils.applyFont((TextView) findViewById(R.id.rank_history_info));
        }
    }

    /**
     * Without a saved bundle the layout's own chart visibility stands. The saved flag is true when
     * the download button was checked, and exactly one chart is then shown.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            figureState.restoreState(savedInstanceState);
            boolean downChart = savedInstanceState.getBoolean("com.lorsatia.app.RADIO_SELECTED");
            mDownLoadChart.setVisibility(downChart ? View.VISIBLE : View.GONE);
            mGrossingChart.setVisibility(!downChart ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Both charts share one MoveListener built from the scroll view and the swipe refresh layout,
     * while each chart gets its own value-selected listener so a selection knows which chart it
     * came from.
     */
    private void setupCharts() {
        MLineChart.MoveListener moveListener = new MLineChart.MoveListener(mVerticalScrollView, mSwipeRefreshLayout);
        mDownLoadChart.setOnChartValueSelectedListener(downloadChartListener);
        mGrossingChart.setOnChartValueSelectedListener(grossingChartListener);
        mDownLoadChart.setOnMoveListener(moveListener);
        mGrossingChart.setOnMoveListener(moveListener);
        ChartUtils.setup(mDownLoadChart, getString(R.string.chart_no_data_message),
                new ChartUtils.ChartStyle());
        ChartUtils.setup(mGrossingChart, getString(R.string.chart_no_data_message),
                new ChartUtils.ChartStyle());
    }


    /**
     * Sizes the chart container to the room left below the primary chart: root height minus
     * primary chart height minus action bar height. Example: root 1800, primary chart 600 and
     * action bar 150 give a container of 1050.
     */
    final void adjustChartHeight() {
        int heightOfPrimaryChart = ButterKnife.findById(this, R.id.rank_history_up_chart).getMeasuredHeight();
        // Only the first pass with a non-zero primary height resizes; later layout changes keep
        // that size.
        if (chartHeight == 0) {
            chartHeight = heightOfPrimaryChart;
            ViewGroup.LayoutParams layoutParams = mChartContainer.getLayoutParams();
            // Without a support action bar its height counts as 0.
            int actionBarHeight = getSupportActionBar() != null ? getSupportActionBar().getHeight() : 0;
            layoutParams.height = mMainView.getMeasuredHeight() - chartHeight - actionBarHeight;
            mChartContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Selecting a point highlights that x index across the chart's data sets; clearing the
     * selection blanks the legend values.
     */
    private OnChartValueSelectedListener downloadChartListener = new OnChartValueSelectedListener() {

        @Override
        public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
            onChartEntrySelected(mDownLoadChart, entry);
        }

        @Override
        public void onNothingSelected() {
            updateFigureValues(null);
        }

    };

    private OnChartValueSelectedListener grossingChartListener = new OnChartValueSelectedListener() {

        @Override
        public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
            onChartEntrySelected(mGrossingChart, entry);
        }

        @Override
        public void onNothingSelected() {
            updateFigureValues(null);
        }
    };

    /**
     * The legend formats values with the pattern 00 and shares figureState; figureObserver is
     * registered so the adapter the state publishes gets rendered into mListView.
     */
    private void setupRankAdapter() {
        figureLegend = new FigureLegendHelper<>(this, rankSelectionListener);
        figureLegend.setValueFormat("00");
        figureLegend.bindState(figureState);
        figureState.addObserver(figureObserver);
    }

    /**
     * Unchecking a category removes its data sets from the visible chart and clears the legend
     * values; checking adds its sets back through refreshChart.
     */
    private OnItemCheckListener<CategoryRank> rankSelectionListener = new OnItemCheckListener<CategoryRank>() {
        @Override
        public void onItemCheckChanged(List<CategoryRank> list, int position, boolean checked) {
            String category = list.get(position).category;
            if (!checked) {
                removeCategoryDataSets(category);
                updateFigureValues(null);
            } else
                refreshChart(category);
        }
    };

    /**
     * Shows the rank list again when the figure state hands over its adapter.
     */
    private Observer figureObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            // Only notifications carrying a ChartListAdapter are handled; any other update from
            // figureState is ignored.
            if (data instanceof ChartListAdapter) {
                rankListAdapter = (ChartListAdapter) data;
                populateList(rankListAdapter);
            }
        }
    };

    /**
     * Set after a filter change so RankLoadCallback parses the next reply even when it is stale or
     * has code -8; it is cleared as soon as parsing starts.
     */
    private boolean reloadPending = false;

    private void initDefaults() {
        filterType = 5;
        loadFilterSettings();
    }

    /**
     * Highlights the tapped x index in every data set of the chart and gathers the RankChartItem
     * of each set that has an entry there. Sets without an entry at that index add nothing, so
     * their categories show NaN in the legend. The focus date then shows the date mapped to that
     * index.
     */
    private void onChartEntrySelected(MLineChart chart, Entry entry) {
        List<LineDataSet> dataSets = chart.getLineData().getDataSets();
        // One highlight per data set at the same x index, so all the lines show the selection
        // together.
        Highlight[] highlights = new Highlight[dataSets.size()];
        final List<Rank.RankChartItem> items = new ArrayList<>();
        int xIndex = entry.getXIndex();
        for (int i = 0; i < dataSets.size(); i++) {
            highlights[i] = new Highlight(xIndex, i);
            LineDataSet ds = dataSets.get(i);
            if (ds.getIndexInEntries(xIndex) != -1) {
                items.add((Rank.RankChartItem) ds.getEntryForXIndex(xIndex).getData());
            }
        }
        chart.highlightValues(highlights);
        updateFigureValues(items);
        // The dates map was given to the chart by applyChartData and maps each x index to the date
        // buildDateLabels stored for it.
        Date date = (Date) chart.getDatesMap().get(entry.getXIndex());
        // Hourly data adds the time of day to the weekday, date and year.
        if (ranks.isHourly())
            mFocusDate.setText(DateUtils.formatDateTime(RankHistoryActivity.this, date.getTime(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
        else
            mFocusDate.setText(DateUtils.formatDateTime(RankHistoryActivity.this, date.getTime(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
    }

    private void loadRanks(int type) {
        // Each request gets its own callback holding the load type, so the reply knows which
        // charts to fill.
        requestRankHistory(type, new RankLoadCallback(type));
    }

    private void requestRankHistory(int type, ServerDataCache.LoadDataCallbacks cb) {
        // Options combine the country code, which falls back to the special code, the device type,
        // the date range, today's date and the custom start and end dates.
        Map<String, String> options = DateRangeUtils.buildOptions(
                getCountryCode(), deviceType, dateRange, DateFormats.format(new Date()),
                customStartDate, customEndDate);
        ServerDataCache.getInstance().getProductRankHistory(productInfo.vertical, productInfo.market, ApiClient.getAssetByVertical(productInfo.vertical),
                productInfo.product_id, options, type, cb);
    }

    /**
     * Requests the rank history with the given load mode.
     */
    @Override
    public void onRanksRequested(int type) {
        // In portrait the header layout is refreshed before each request.
        if (!isLandscape)
            updateLayout(mHeaderLayout);
        loadRanks(type);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rank_history, menu);
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the legend state and whether the download button is checked; restoreState reads
        // both back.
        figureState.saveState(savedInstanceState);
        savedInstanceState.putBoolean("com.lorsatia.app.RADIO_SELECTED", mRadioGroup.getCheckedRadioButtonId() == R.id.rank_history_download_button);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean usedMenu = false;
        // Only the filter item is handled here; the chosen values are read back in
        // onActivityResult.
        switch (item.getItemId()) {
            case R.id.filter_menu_item:
                trackEvent("Filter");
                Bundle countriesExtra = new Bundle();
                List<String> countryCodeList = MetaDataCountriesLoader.getInstance().getCountryCodeList();
                // The country list goes to the filter screen as an array inside a bundle under the
                // filter's country extra key.
                countriesExtra.putStringArray("com.lorsatia.app.COUNTRY_LIST", countryCodeList.toArray(new String[countryCodeList.size()]));
                String specialCountry = countryConfig.getSpecialCountryCode();
                countriesExtra.putString("com.lorsatia.app.SPECIAL_COUNTRY_CODE", specialCountry);
                // The default country falls back to the special country code when countryCode is
                // not valid, as in getCountryCode.
                countriesExtra.putString("com.lorsatia.app.DEFAULT_COUNTRY_CODE", CountryUtil.isValidCountry(countryCode) ?
                        countryCode : countryConfig.getSpecialCountryCode());
                Intent countriesIntent = new Intent(this, BaseFilterActivity.class);
                countriesIntent.putExtra(FilterPrefs.extraKey(filterKey, "country"), countriesExtra);
                // A device choice is offered only with two or more device types, and the
                // preference screen also depends on whether connectedAccount is set.
                if ((deviceTypes != null) && (deviceTypes.size() > 1)) {
                    if (connectedAccount != null)
                        countriesIntent.putExtra("com.lorsatia.app.PREFERENCE_RES", R.xml.an_country_date_device_preference);
                    else
                        countriesIntent.putExtra("com.lorsatia.app.PREFERENCE_RES", R.xml.ss_country_date_device_preference);

                    String[] deviceTitles = new String[deviceTypes.size()];
                    String[] deviceTypeArray = new String[deviceTypes.size()];
                    for (int i = 0; i < deviceTypes.size(); i++)
                        deviceTitles[i] = MetaDataTranslator.getInstance().getString(productInfo.market, 4, deviceTypes.get(i));
                    Bundle deviceExtra = new Bundle();
                    deviceExtra.putStringArray("com.lorsatia.app.SINGLE_SELECT_TITLE_LIST", deviceTitles);
                    deviceExtra.putStringArray("com.lorsatia.app.SINGLE_SELECT_ID_LIST", deviceTypes.toArray(deviceTypeArray));

                    countriesIntent.putExtra(FilterPrefs.extraKey(filterKey, "device_type"), deviceExtra);
                } else if (connectedAccount != null)
                    countriesIntent.putExtra("com.lorsatia.app.PREFERENCE_RES", R.xml.an_country_date_preference);
                else
                    countriesIntent.putExtra("com.lorsatia.app.PREFERENCE_RES", R.xml.ss_country_date_preference);
                // onActivityResult compares the stored filter values instead of reading the
                // request or result code.
                startActivityForResult(countriesIntent, 0);
                usedMenu = true;
                break;
        }

        // Items not handled above go to the superclass.
        return usedMenu || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All filter values are reread from FilterPrefs rather than from the returned Intent.
        String newDevice = FilterPrefs.getDeviceType(filterKey);
        String newCountry = FilterPrefs.getCountry(filterKey);
        int newRange = FilterPrefs.getDateRange(filterKey);
        String newStart = FilterPrefs.getStartDate(filterKey);
        String newEnd = FilterPrefs.getEndDate(filterKey);
        // A refresh is needed when the country, range or custom dates differ, or when the device
        // is non-null and different. Example: the same country and range with a new end date still
        // forces a reload.
        boolean needRefresh = (!newCountry.equals(countryCode) || newRange != dateRange);
        if ((newDevice != null) && (!newDevice.equals(deviceType)))
            needRefresh = true;
        if ((!TextUtils.equals(newStart, customStartDate)) || (!TextUtils.equals(newEnd, customEndDate)))
            needRefresh = true;

        if (!needRefresh) return;

        // Old ranks and legend state are dropped before the new filter values apply.
        resetRankData();
        // A device the product does not offer is ignored, and the current deviceType is kept.
        if ((deviceTypes != null) && (deviceTypes.contains(newDevice)))
            deviceType = newDevice;
        dateRange = newRange;
        customStartDate = newStart;
        customEndDate = newEnd;
        focusDateText = ViewUtils.getDateRangeText(this, dateRange, getFilterDate(), filterKey);
        countryCode = newCountry;
        String code = CountryUtil.getCountryName(this, countryCode);
        setCountryTitle(code);
        mFocusDate.setText(focusDateText);
        setRefreshing(true);
        // reloadPending makes the callback parse this reply even if it comes back stale, and load
        // type 3 refills both charts.
        reloadPending = true;
        onRanksRequested(3);
    }

    private void resetRankData() {
        figureState.clear();
        downloadRanks.clear();
        grossingRanks.clear();
    }

    private void initHeader() {
        String code = CountryUtil.getCountryName(this, getCountryCode());
        countryName = code;
        updateLayout(mHeaderLayout);
        setCountryTitle(code);
    }

    private String getCountryCode() {
        // Invalid country codes fall back to the configuration's special country code.
        return CountryUtil.isValidCountry(countryCode) ?
                countryCode : countryConfig.getSpecialCountryCode();
    }

    private void setupFocusDate() {
        FontUtils.applyFont(mFocusDate);
        focusDateText = ViewUtils.getDateRangeText(this, dateRange, getFilterDate(), filterKey);
        mFocusDate.setText(focusDateText);
    }

    /**
     * Rebuilds mListView from the adapter by inflating every row through getView, since the
     * container is a plain LinearLayout. An empty adapter hides the list and shows the no-data
     * text instead.
     */
    private void populateList(ChartListAdapter chartListAdapter) {
        // The list container is an optional binding, so layouts without it skip the rebuild.
        if (mListView == null) return;
        View emptyView = ButterKnife.findById(RankHistoryActivity.this, R.id.rank_history_no_data_text);
        if (chartListAdapter.getCount() > 0) {
            mListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            RankHistoryActivity.this.getWindow().getDecorView().findViewById(android.R.id.content).invalidate();
            emptyView.setVisibility(View.VISIBLE);
        }
        // Old rows are removed first, so repeated calls do not stack duplicate rows.
        mListView.removeAllViewsInLayout();
        for (int i = 0, count = chartListAdapter.getCount(); i < count; i++) {
            View item = chartListAdapter.getView(i, null, null);
            mListView.addView(item);
        }
    }


    /**
     * Runs on the background thread. With dateRange -1 the custom dates set the window, and a
     * missing end date makes it a single day. Range 3 keeps the server's begin dates, and any
     * other range counts back from the end date through DateRangeUtils. A ParseException is logged
     * and stops the remaining steps, so the data may be only partly filled.
     */
    private void fillChartData(Ranks ranks, ChartData data) {
        data.ranks = ranks;
        Date endDate = getChartEndDate(ranks),
                downloadBeginDate = ranks.getDownloadBeginDate(),
                revenueBeginDate = ranks.getRevenueBeginDate();
        try {
            if (dateRange == -1) {
                // custom range
                endDate = (customEndDate == null) ? DateFormats.parse(customStartDate)
                        : DateFormats.parse(customEndDate);
                // Custom ranges start both charts on the same custom start date.
                downloadBeginDate = DateFormats.parse(customStartDate);
                revenueBeginDate = DateFormats.parse(customStartDate);
            } else if (dateRange != 3) {
                downloadBeginDate = DateRangeUtils.getBeginDate(dateRange, endDate);
                revenueBeginDate = DateRangeUtils.getBeginDate(dateRange, endDate);
            } // otherwise, use the begin dates returned by the server

            // Each chart builds labels and date maps from its own begin date up to the shared end
            // date.
            addDateLabels(downloadBeginDate, data.downloadLabels, data.downloadDates, endDate, ranks);
            addDateLabels(revenueBeginDate, data.revenueLabels, data.grossingDates, endDate, ranks);

            // Each chart's data sets go into its own map, keyed by category code.
            collectCategoryRanks(downloadBeginDate, data.downloadCategoryRanks, data.downloadDataSets, ranks.getDownloadRanks(), endDate);
            collectCategoryRanks(revenueBeginDate, data.grossingCategoryRanks, data.grossingDataSets, ranks.getRevenueRanks(), endDate);

            // sort the category ranks
            Collections.sort(data.downloadCategoryRanks);
            Collections.sort(data.grossingCategoryRanks);
        } catch (ParseException e) {
            ErrorLogger.log(e);
        }
    }

    private void applyChartData(int type, ChartData data) {

        // Runs on the main thread for one chart: type 0 is downloads and any other value is
        // grossing.
        mChartContainer.setVisibility(View.VISIBLE);
        // hasRanksData reads the ranks field, which onPostExecute sets just before calling here.
        if (!ranks.hasRanksData()) {
            // no ranks: clear the chart
            if (type == 0)
                updateChartData(mDownLoadChart, (Map<String, List<LineDataSet>>) null);
            else updateChartData(mGrossingChart, (Map<String, List<LineDataSet>>) null);
        } else {
            // keep the data sets, dates and sorted ranks of the chart
            if (type == 0) {
                // The fields are replaced with the new ChartData's objects rather than merged.
                downloadDataSets = data.downloadDataSets;
                mDownLoadChart.setDatesMap(data.downloadDates);
                downloadRanks = data.downloadCategoryRanks;
            } else {
                grossingDataSets = data.grossingDataSets;
                mGrossingChart.setDatesMap(data.grossingDates);
                grossingRanks = data.grossingCategoryRanks;
            }
            // let the figure state merge the categories
            updateFigureCategories(type, ((type == 0) ? data.downloadCategoryRanks : data.grossingCategoryRanks));

            // Series are drawn only after figureState holds the new categories, since
            // updateChartSeries and getCategoryColor read the flags and positions from it.
            if (type == 0) {
                ChartUtils.setLabels(mDownLoadChart, data.downloadLabels);
                updateChartSeries(type, mDownLoadChart);
            } else {
                ChartUtils.setLabels(mGrossingChart, data.revenueLabels);
                updateChartSeries(type, mGrossingChart);
            }
        }
    }

    /**
     * For each rank, takes its data sets inside the window, merges them into the map under the
     * category code, and adds a CategoryRank when buildCategoryRank finds a ranked entry.
     */
    private void collectCategoryRanks(Date beginDates, List<CategoryRank> categoryRanks,
                                      Map<String, List<LineDataSet>> categoryDataSets,
                                      List<Rank> ranks, Date endDate) {
        Rank rank;
        Iterator<Rank> iterator = ranks.iterator();
        while (iterator.hasNext()) {
            rank = iterator.next();
            // a daily range only uses the last day's ranks
            List<LineDataSet> catDataSets;
            if (dateRange == 0)
                catDataSets = rank.getLastDayRanks(endDate);
            else
                catDataSets = rank.getDataSetsInRange(beginDates, endDate);

            putCategoryDataSets(categoryDataSets, rank, catDataSets);
            CategoryRank catRank = buildCategoryRank(catDataSets, rank);
            if (catRank != null)
                categoryRanks.add(catRank);
        }
    }

    private Date getChartEndDate(Ranks ranks) {
        // Only range 2 asks Ranks for the exact end date.
        boolean exact = dateRange == 2;
        return ranks.getEndDate(exact);
    }

    /**
     * Returns the lowest non-zero rank found across all of the category's sets, or null when the
     * list is null or every entry has rank 0. Example: ranks 0, 12 and 7 give 7.
     */
    private CategoryRank buildCategoryRank(List<LineDataSet> catDataSets, Rank rank) {
        CategoryRank catRank = null;
        if (catDataSets != null) {
            int bestRankIndex = Integer.MAX_VALUE;
            Iterator<LineDataSet> dataSetIterator = catDataSets.iterator();
            while (dataSetIterator.hasNext()) {
                List<Entry> dataSet = dataSetIterator.next().getYVals();
                for (Entry entry : dataSet) {
                    Rank.RankChartItem item = (Rank.RankChartItem) entry.getData();
                    // only evaluate items with a rank index
                    if ((item.rank != 0) && (item.rank < bestRankIndex))
                        bestRankIndex = item.rank;
                }
            }
            // grab the best ranked item
            if (bestRankIndex != Integer.MAX_VALUE)
                catRank = new CategoryRank(rank.getCategoryCode(), bestRankIndex, rank.getCategories());
        }
        return catRank;
    }

    /**
     * Adds one label and one index-to-date pair per step from beginDate through endDate inclusive,
     * stepping one hour or one day. Example: a daily run from the 1st to the 3rd stores indexes 0,
     * 1 and 2. A null beginDate adds nothing.
     */
    private void buildDateLabels(Date beginDate, Date endDate, List<String> labels, Map<Integer, Date> dateMap,
                                 int timeFlags, boolean isHourly) {
        int index = 0;

        while (beginDate != null && !beginDate.after(endDate)) {
            labels.add(DateUtils.formatDateTime(this, beginDate.getTime(), timeFlags));
            dateMap.put(index++, beginDate);
            beginDate = (isHourly ? DateFormats.addHours(beginDate, 1) : DateFormats.addDays(beginDate, 1));
        }
    }

    /**
     * Picks the label format and the start of the window for each range: 1 and 2 show month and
     * day, 3 and -1 show month and year, and 2 and -1 start at midnight. Any other range leaves
     * timeFlags at -1 and builds no labels.
     */
    private void addDateLabels(Date beginDate, List<String> labels, Map<Integer, Date> dateMap, Date endDate,
                               Ranks ranks) {
        int timeFlags = -1;
        boolean hourly = ranks.isHourly();
        switch (dateRange) {
            case 0:
                if (hourly) {
                    timeFlags = DateUtils.FORMAT_SHOW_TIME;
                    // Hourly day view: an endDate at 18:00 gives 24 labels, from 19:00 the
                    // previous day through 18:00.
                    beginDate = DateFormats.addHours(endDate, -23);
                } else {
                    timeFlags = DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR;
                    // Daily data for range 0 gives a single label at endDate.
                    beginDate = endDate;
                }
                break;
            case 1:
                timeFlags = DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR;
                break;
            case 2:
                timeFlags = DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR;
                beginDate = DateFormats.startOfDay(beginDate);
                break;
            case 3:
                timeFlags = DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR;
                break;
            case -1:
                beginDate = DateFormats.startOfDay(beginDate);
                timeFlags = DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR;
                break;
        }


        if (timeFlags != -1)
            buildDateLabels(beginDate, endDate, labels, dateMap, timeFlags, hourly);
    }

    private void putCategoryDataSets(Map<String, List<LineDataSet>> categoryDataSets, Rank rank, List<LineDataSet> catDataSets) {
        // A category's first list is stored as given, so later ranks of the same category append
        // into that same list object.
        if (categoryDataSets.containsKey(rank.getCategoryCode()))
            categoryDataSets.get(rank.getCategoryCode()).addAll(catDataSets);
        else
            categoryDataSets.put(rank.getCategoryCode(), catDataSets);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the download button selects the grossing chart.
        List<CategoryRank> selectedRanks = null;
        if (checkedId == R.id.rank_history_download_button) {
            trackEvent("Download Ranks");
            mDownLoadChart.setVisibility(View.VISIBLE);
            mGrossingChart.setVisibility(View.GONE);
            mDownLoadChart.animateY(1500, Easing.EasingOption.EaseInOutQuart);

            selectedRanks = downloadRanks;
            // The legend group follows the chart: 0 for downloads and 1 for grossing.
            figureState.setCurrentGroup(0);
        } else {
            trackEvent("Grossing Ranks");
            mDownLoadChart.setVisibility(View.GONE);
            mGrossingChart.setVisibility(View.VISIBLE);
            mGrossingChart.animateY(1500, Easing.EasingOption.EaseInOutQuart);
            selectedRanks = grossingRanks;
            figureState.setCurrentGroup(1);
        }
        // A null list is replaced with an empty one before it reaches the legend.
        if (selectedRanks == null)
            selectedRanks = new ArrayList<>();
        figureLegend.setItems(selectedRanks);

        if (rankListAdapter != null) {
            rankListAdapter.setItems(selectedRanks);
            populateList(rankListAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume asks for load type 3, so a reply that gets parsed refills both charts.
        onRanksRequested(3);
    }

    /**
     * Null clears every legend value. Otherwise each checked and pinned category gets the rank of
     * its item at the selected point, or NaN when that point has no item for it. Example: with
     * only an overall item of rank 4, a pinned and checked second category shows NaN.
     */
    private void updateFigureValues(List<Rank.RankChartItem> items) {
        if (items == null)
            figureLegend.clearValues();
        else {
            for (int i = 0; i < figureState.size(); i++) {
                String category = figureState.getItemName(i);
                // Categories that are unchecked, unpinned or unnamed keep their current legend
                // value.
                if ((category == null) || (!figureState.isItemChecked(i)) || (!figureState.isItemPinned(i)))
                    continue;
                boolean foundCategory = false;
                for (Rank.RankChartItem item : items) {
                    if (category.equals(item.category)) {
                        figureLegend.setValue(category, item.rank);
                        foundCategory = true;
                        break;
                    }
                }
                if (!foundCategory)
                    figureLegend.setValue(category, Double.NaN);
            }
        }
    }

    private void showCategoryChart(MLineChart chart, String category) {
        // Chart identity picks the group and the map: the download chart is group 0, and any other
        // chart is group 1.
        final int groupIndex = (chart == mDownLoadChart) ? 0 : 1;
        final Map<String, List<LineDataSet>> chartDataSetMap = (chart == mDownLoadChart) ? downloadDataSets
                : grossingDataSets;
        if (chartDataSetMap != null) {
            // Categories missing from the map add nothing.
            if (chartDataSetMap.containsKey(category)) {
                int color = getCategoryColor(groupIndex, category);
                ChartUtils.addDataSets(chart, chartDataSetMap.get(category), color);
            }
        }
    }

    private int getCategoryColor(int group, String category) {
        final int[] colors = getResources().getIntArray(R.array.figureColors);
        // The color follows the category's position in its group; a category not found in the
        // group uses the first color.
        int catIndex = figureState.indexOfItemInGroup(group, category);
        return colors[catIndex == -1 ? 0 : catIndex];
    }

    /**
     * Adds the data sets of each pinned and checked category of the group, then lets
     * updateChartData clear the chart when the map holds no data set at all.
     */
    private void updateChartSeries(int type, MLineChart chart) {
        Map<String, List<LineDataSet>> dataSets = (type == 0 ? downloadDataSets : grossingDataSets);
        for (int i = 0; i < figureState.size(); i++) {
            if (figureState.isItemPinned(type, i)) {
                if (figureState.isItemChecked(type, i)) {
                    String category = figureState.getItemName(type, i);
                    showCategoryChart(chart, category);
                }
            }
        }
        updateChartData(chart, dataSets);
    }

    /**
     * Clears the chart when the map is null or empty, or when every list in it is empty; otherwise
     * it leaves the chart and its added data sets as they are.
     */
    private void updateChartData(MLineChart chart, Map<String, List<LineDataSet>> dataSets) {
        if (dataSets != null && dataSets.size() > 0) {
            boolean found = false;
            for (List<LineDataSet> dataSetList : dataSets.values()) {
                if (dataSetList.size() > 0) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                chart.clear();
            }
        } else {
            chart.clear();
        }
    }

    private MLineChart getActiveChart() {
        MLineChart chart = null;
        if (mDownLoadChart.getVisibility() == View.VISIBLE)
            chart = mDownLoadChart;
        else
            chart = mGrossingChart;
        return chart;
    }

    /**
     * Works on the visible chart: drops its highlight, removes each of the category's sets the
     * chart still holds, then sets the data back and redraws. A category without data sets changes
     * nothing beyond the highlight.
     */
    @SuppressWarnings("unchecked")
    private void removeCategoryDataSets(String category) {
        MLineChart chart;
        List<LineDataSet> dataSets;
        if (mDownLoadChart.getVisibility() == View.VISIBLE) {
            if (downloadDataSets == null) return;
            mDownLoadChart.highlightValues(null);
            dataSets = downloadDataSets.get(category);
            chart = mDownLoadChart;
        } else {
            if (grossingDataSets == null) return;
            mGrossingChart.highlightValues(null);
            dataSets = grossingDataSets.get(category);
            chart = mGrossingChart;
        }
        if (dataSets != null) {
            LineData chartData = chart.getData();
            for (LineDataSet dataSet : dataSets)
                if (chartData.contains(dataSet))
                    chartData.removeDataSet(dataSet);
            chart.setData(chartData);
            chart.invalidate();
        }
    }

    private void refreshChart(String category) {
        // Adds the category's sets to the visible chart and redraws it.
        MLineChart activeChart = getActiveChart();
        showCategoryChart(activeChart, category);
        activeChart.invalidate();
    }

    private void updateFigureCategories(int group, List<CategoryRank> categories) {
        // figureState receives the category codes in the sorted rank order of the list.
        List<String> strCategories = new ArrayList<>();
        for (CategoryRank categoryRank : categories)
            strCategories.add(categoryRank.category);
        figureState.updateGroup(group, strCategories);
    }

    /**
     * holder for the various chart rank data
     */
    class ChartData {
        /**
         * Filled off the main thread by fillChartData and read on the main thread by
         * applyChartData; the download and revenue halves are built separately.
         */
        private List<String> downloadLabels, revenueLabels;
        private Map<String, List<LineDataSet>> downloadDataSets, grossingDataSets;
        private Map<Integer, Date> downloadDates, grossingDates;
        Ranks ranks;
        private List<CategoryRank> downloadCategoryRanks, grossingCategoryRanks;

        public ChartData() {
            downloadLabels = new ArrayList<String>();
            revenueLabels = new ArrayList<String>();
            downloadDataSets = new HashMap<String, List<LineDataSet>>();
            grossingDataSets = new HashMap<String, List<LineDataSet>>();
            downloadDates = new HashMap<Integer, Date>();
            grossingDates = new HashMap<Integer, Date>();

            downloadCategoryRanks = new ArrayList<CategoryRank>();
            grossingCategoryRanks = new ArrayList<CategoryRank>();
        }
    }

    class RankLoadCallback implements ServerDataCache.LoadDataCallbacks {

        private int type;

        public RankLoadCallback(int type) {
            this.type = type;
        }

        /**
         * Success needs error code 0 or -8 together with data. Once ranks exist, a stale reply or
         * a -8 reply only stops the refresh indicator, unless reloadPending is set. Every other
         * success is parsed in an AsyncTask, and failures stop refreshing and show the load error.
         */
        @Override
        public void onFinish(String data, boolean stale, boolean fresh, int errCode) {
            if ((errCode == 0 || errCode == -8) && data != null) {
                if ((ranks != null) && ((stale || (errCode == -8)) && !reloadPending)) {
                    setRefreshing(false);
                } else {
                    reloadPending = false;
                    new AsyncTask<String, String, ChartData>() {
                        @SuppressWarnings("unchecked")
                        @Override
                        protected ChartData doInBackground(String... params) {
                            // Parsing and building the chart data stay off the main thread, and
                            // views are only touched in onPostExecute.
                            Ranks data = Ranks.parseJSON(params[0]);
                            ChartData chartData = new ChartData();
                            fillChartData(data, chartData);
                            return chartData;
                        }

                        @Override
                        protected void onPostExecute(ChartData chartData) {
                            // ranks is set before applyChartData, which reads
                            // ranks.hasRanksData().
                            ranks = chartData.ranks;
                            if (type == 3) {
                                // Mode 3 loads both histories, so both charts are filled.
                                applyChartData(0, chartData);
                                applyChartData(1, chartData);
                            } else
                                applyChartData(type, chartData);
                        }
                    }.execute(data);
                }
            } else {
                setRefreshing(false);
                showLoadError();
                // After a failed load the main layout is updated for every load type except 1.
                if (type != 1)
                    updateLayout(mMainView);
            }

        }
    }

    /**
     * Sort order: fewer categories come first; for two ranks with one category each, overall comes
     * first; otherwise the lower rank comes first. Example: overall at 40 and a second category at
     * 3, each with one category, sort overall first.
     */
    public static class CategoryRank extends Rank.RankChartItem implements Comparable {

        private String[] categories;

        public CategoryRank(String category, int rank, String[] categories) {
            super(category, rank);
            this.categories = categories;
        }

        private int categoryCount() {
            // A null categories array counts as zero categories.
            return categories == null ? 0 : categories.length;
        }

        public int compareRanks(CategoryRank other) {
            // Example: 1 category against 3 gives -2, so the single-category rank sorts first.
            int diff = categoryCount() - other.categoryCount();

            if ((diff == 0) && (categoryCount() == 1)) {
                if (category.equalsIgnoreCase("overall"))
                    return -1;
                else if (other.category.equalsIgnoreCase("overall"))
                    return 1;
            }

            return (diff != 0 ? diff : (rank - other.rank));
        }

        @Override
        public int compareTo(Object another) {
            return compareRanks((CategoryRank) another);
        }

    }

}

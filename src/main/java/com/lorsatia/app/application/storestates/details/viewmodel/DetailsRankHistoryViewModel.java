/*
 * Drives the rank-history chart on a product's detail screen. initialize must run first: it builds
 * the RankFilter for the given filter key, forces its date type and granularity, repairs market,
 * device, category, feed and countries for this product, and saves it. loadData fetches the
 * history for the filter's single country and passes it to showRankHistory, which updates the
 * chart; on completion, listeners learn whether the chart has data. The rank lookups read the last
 * delivered history, so they need a fetch that has delivered one.
 */
package com.lorsatia.app.application.storestates.details.viewmodel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.details.model.ProductDetails;
import com.lorsatia.app.application.storestates.rank.api.RxRankHistoryService;
import com.lorsatia.app.application.storestates.rank.model.RankFilter;
import com.lorsatia.app.application.storestates.rank.model.RankHistoryModel;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.filter.model.FilterFormatter;
import com.lorsatia.app.framework.filter.view.CountryPickerActivity;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.metadata.MetaDataCountriesLoader;
import com.lorsatia.app.framework.metadata.MetaDataTranslator;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.utils.CountryUtils;
import com.lorsatia.app.framework.viewmodel.BaseViewModel;
import com.lorsatia.app.framework.viewmodel.ViewModelListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDateTime;

import rx.Subscription;

import app.analytics.FilterPreferences;
import app.network.SchedulerProvider;
import app.network.ServiceFactory;
import app.presenter.RankChartFormatterProvider;
import params.BundleConverter;

public class DetailsRankHistoryViewModel extends BaseViewModel<RankHistoryModel, DetailsRankHistoryViewModel.RankHistoryListener> {

    /**
     * Last history delivered by a fetch; null until the first one arrives.
     */
    private RankHistoryModel rankHistory;

    private RankChartFormatterProvider rankChart;

    private Product product;
    private FilterPreferences.FilterKey filterType;

    /**
     * Used by the requests, the chart and the lookups; updateFilter replaces it as a whole.
     */
    private RankFilter filter;

    private ProductDetails productDetails;
    /**
     * The request in flight, or null; the completion and error handlers both clear it.
     */
    private Subscription subscription = null;
    public DetailsRankHistoryViewModel(Context context) {
        rankChart = new RankChartFormatterProvider(context);
    }

    /**
     * onInvalidFilter takes the place of the request when the filter has no known single country;
     * onDataReady takes the place of notifyDataChanged when a fetch ends with an empty chart.
     */
    public interface RankHistoryListener extends ViewModelListener<RankHistoryModel> {
        void onInvalidFilter();
        void onDataReady();
    }

    public void initialize(Product product, ProductDetails productDetails, FilterPreferences.FilterKey filterType) {
        this.product = product;
        this.filterType = filterType;
        this.filter = new RankFilter(this.filterType);
        // Forced on every initialize, whatever the stored filter held, and saved along with the
        // defaults applied below.
        this.filter.dateType = 0;
        this.filter.granularity = 3;

        this.productDetails = productDetails;

        rankChart.setFilter(this.filter);
        // Runs last because it reads product and productDetails, which are set above.
        applyFilterDefaults();
    }

    public RankChartFormatterProvider getChartView() {
        return rankChart;
    }

    /**
     * Builds arguments for the filter preference screen: the layout resource, the country list,
     * and, for the device and category pickers, index-aligned arrays of translated titles and raw
     * ids. Needs initialize to have run.
     */
    public Bundle buildPreferenceBundle() {
        Bundle bundle = new Bundle();
        Market m = Market.fromString(product.market);
        boolean isMultiDevice = m.isSupportMultiDevice();

        // The layout depends on the filter key and on multi-device support; a key not listed here
        // adds no PREFERENCE_RES entry.
        switch (filterType) {
            case AN: {
                if (isMultiDevice) {
                    bundle.putInt("com.lorsatia.app.PREFERENCE_RES", R.xml.an_detail_rank_device_preference);
                } else {
                    bundle.putInt("com.lorsatia.app.PREFERENCE_RES", R.xml.an_detail_rank_preference);
                }
            }
            break;

            case SS: {
                if (isMultiDevice) {
                    bundle.putInt("com.lorsatia.app.PREFERENCE_RES", R.xml.ss_detail_rank_device_preference);
                } else {
                    bundle.putInt("com.lorsatia.app.PREFERENCE_RES", R.xml.ss_detail_rank_preference);
                }
            }
            break;

            case INT_STORE: {
                if (isMultiDevice) {
                    bundle.putInt("com.lorsatia.app.PREFERENCE_RES", R.xml.int_store_detail_rank_device_preference);
                } else {
                    bundle.putInt("com.lorsatia.app.PREFERENCE_RES", R.xml.int_store_detail_rank_preference);
                }
            }
            break;

            case INT_USAGE: {
                if (isMultiDevice) {
                    bundle.putInt("com.lorsatia.app.PREFERENCE_RES", R.xml.int_usage_detail_rank_device_preference);
                } else {
                    bundle.putInt("com.lorsatia.app.PREFERENCE_RES", R.xml.int_usage_detail_rank_preference);
                }
            }
        }

        ArrayList<String> countryCodes = MetaDataCountriesLoader.getInstance().getCountryCodeList();
        bundle.putBundle("recent_country_category", BundleConverter.toBundle(CountryPickerActivity.Config.builder().setCountryCodes(countryCodes).build()));

        if (isMultiDevice) {
            List<String> devices = m.getSupportedDevices();
            String[] titles = new String[devices.size()];
            // titles[i] translates devices.get(i), so the two arrays line up by index.
            for (int i = 0; i < devices.size(); i++) {
                titles[i] = MetaDataTranslator.getInstance().getDevice(product.market, devices.get(i));
            }

            Bundle singleSelectBundle = new Bundle();
            singleSelectBundle.putStringArray("com.lorsatia.app.SINGLE_SELECT_TITLE_LIST", titles);
            singleSelectBundle.putStringArray("com.lorsatia.app.SINGLE_SELECT_ID_LIST", devices.toArray(new String[]{}));
            bundle.putBundle(FilterPreferences.getKeyPrefix(filterType) + "device_type", singleSelectBundle);
        }

        List<String> categories = productDetails.getAllCategories();
        // Sorted by raw id before translating, so the picker order follows the ids, not the
        // titles.
        Collections.sort(categories);
        String[] titles = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            titles[i] = MetaDataTranslator.getInstance().getCategory(product.market, categories.get(i));
        }

        Bundle singleSelectI = new Bundle();
        singleSelectI.putStringArray("com.lorsatia.app.SINGLE_SELECT_TITLE_LIST", titles);
        singleSelectI.putStringArray("com.lorsatia.app.SINGLE_SELECT_ID_LIST", categories.toArray(new String[]{}));
        bundle.putBundle(FilterPreferences.getKeyPrefix(filterType) + "category", singleSelectI);

        return bundle;
    }

    /**
     * Replaces missing or unusable filter values with ones valid for this product, then saves the
     * filter.
     */
    private void applyFilterDefaults() {
        Market m = Market.fromString(product.market);

        if (TextUtils.isEmpty(this.filter.market)) {
            this.filter.market = product.market;
        }

        List<String> deviceList = m.getSupportedDevices();
        // An unsupported device becomes the market's first device; for example, supported [a, b]
        // with stored c gives a. A market with no devices leaves the device null.
        if (filter.device == null || !deviceList.contains(this.filter.device)) {
            if (deviceList.size() > 0) {
                filter.device = deviceList.get(0);
            } else {
                filter.device = null;
            }
        }

        List<String> categories = productDetails.getAllCategories();
        // A category the product doesn't have falls back to its main category path.
        if (filter.category == null || !categories.contains(filter.category)) {
            filter.category = productDetails.mainCategoryPath;
        }

        // Only "grossing" is kept; every other feed falls back to downloads.
        if (filter.feed == null || !filter.feed.equals("grossing")) {
            filter.feed = "downloads";
        }

        // A missing or empty list becomes a single element: the preferred country from
        // preferences.
        if (filter.countries == null || filter.countries.size() == 0) {
            filter.countries = Collections.singletonList(PreferencesWrapper.getPreferences().getPreferredCountry());
        }

        filter.adjustCountry(UserProfileModel.getInstance().getPreferredCountry(), FilterPreferences.FilterKey.SS);

        // Saved so that updateFilter, which reads the stored filter back, compares against the
        // repaired values.
        this.filter.save();
    }

    @Override
    protected void loadData() {
        // Cancelled first so that an earlier, slower response can't overwrite the newer result.
        cancelRequest();

        if (!hasSingleCountry(this.filter)) {
            notifyInvalidFilter();
            return;
        }

        // Work runs on the IO scheduler and results arrive on the main thread, where the handlers
        // update the chart and notify listeners.
        subscription = ServiceFactory.createPrimaryService(RxRankHistoryService.class)
                .getRankHistory(product.market,
                        product.productId,
                        filter.device,
                        filter.getRequestGranularityString(),
                        filter.getSingleCountry(),
                        filter.category,
                        filter.getRequestStartDate(),
                        filter.getRequestEndDate()).subscribeOn(SchedulerProvider.getIoScheduler()).observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(rankHistoryModel -> showRankHistory(rankHistoryModel),
                        throwable -> onFetchError(throwable),
                        () -> onFetchComplete());
    }

    /**
     * Listeners are told only here, after the stream ends, not once per item.
     */
    private void onFetchComplete() {

        subscription = null;
        if(!rankChart.isEmpty()) {
            notifyDataChanged(rankHistory);
        } else {
            notifyDataReady();
        }

    }

    /**
     * Stores the model and redraws the chart for the current category and feed, over the window
     * the filter derives from the model; it notifies no listener.
     */
    public void showRankHistory(RankHistoryModel model) {
        this.rankHistory = model;

        LocalDateTime startTime = filter.getChartStartDate(model);
        LocalDateTime endTime = filter.getChartEndDate(model);

        rankChart.updateData(model.createLineChartModel(filter.category, filter.feed, startTime, endTime), startTime, endTime);

    }

    private boolean hasSingleCountry(Filter filter) {
        return CountryUtils.isKnownCountryCode(filter.getSingleCountry());
    }

    private void notifyInvalidFilter() {

        for (RankHistoryListener listener : listeners) {
            listener.onInvalidFilter();
        }
    }

    private void notifyDataReady() {

        for (RankHistoryListener listener : listeners) {
            listener.onDataReady();
        }
    }

    /**
     * Errors are reported as notifyLoadFailed(0,0), and the stored history and chart are left
     * as they were.
     */
    private void onFetchError(Throwable e) {
        subscription = null;
        notifyLoadFailed(0,0);
    }

    /**
     * Unsubscribing stops the pending result and completion from reaching the chart or listeners.
     */
    public void cancelRequest() {
        unsubscribeSafely(subscription);
        subscription = null;
    }

    /**
     * Re-reads the stored filter for this type. Only when it differs from the current filter is it
     * saved and reload called.
     */
    public void updateFilter() {
        RankFilter filterTmp = new RankFilter(filterType);

        if (!filterTmp.equals(this.filter)) {
            this.filter = filterTmp;
            this.filter.save();
            // The chart must get the new object because the old filter reference was just
            // replaced.
            rankChart.setFilter(this.filter);

            reload();
        }
    }

    public String getFilterText(Context context) {
        FilterFormatter formatter = new FilterFormatter(context);

        return formatter.getDetailsRankHistoryFilterString(this.filter);
    }

    /**
     * Looks up the rank for the current feed, country and category; a missing value becomes 0, so
     * 0 means no rank. Needs a loaded history.
     */
    public int getRankValue(LocalDateTime dateTime) {
        Integer value = rankHistory.getRankValue(filter.feed, filter.getSingleCountry(), filter.category, dateTime);

        if (value == null) return 0;
        return value;
    }

    // Change against the previous hour or day; 0 when either rank is missing.
    public Integer getRankDelta(LocalDateTime timeRequested) {
        int currValue = getRankValue(timeRequested);

        int prevValue;
        if (rankHistory.isHourlyGranularity()) {
            prevValue = getRankValue(timeRequested.minusHours(1));
        } else {
            prevValue = getRankValue(timeRequested.minusDays(1));
        }

        if (currValue == 0 || prevValue == 0) {
            return 0;
        }
        // For example, rank 5 now and 8 one step earlier gives -3; a negative delta means a
        // smaller rank number, which is shown with the up icon.
        return currValue - prevValue;
    }

    /**
     * Only the magnitude is shown, so -3 becomes 3; the direction is left to the icon.
     */
    public String formatRankDelta(Context context, Integer value) {
        if (value == null || value == 0) {
            return context.getString(R.string.dash);
        }
        return Integer.toString(Math.abs(value));
    }

    /**
     * A positive value means a larger rank number and gets the down icon, and a negative one gets
     * the up icon; zero or null returns 0 instead of a drawable id.
     */
    public int getRankDeltaIcon(Integer value) {
        if (value == null) return 0;

        if (value > 0) {
            return R.drawable.rank_down_icon;
        }

        if (value < 0) {
            return R.drawable.rank_up_icon;
        }

        return 0;
    }

    public String getCountryName(Context context) {
        return filter.getCountryName(context);
    }

    public LocalDateTime getLatestTime() {
        return rankHistory.getLatestGranularityTime();
    }

    /**
     * Returns the live filter, not a copy, so changes the caller makes reach later requests.
     */
    public RankFilter getFilter() {
        return filter;
    }

}

/*
 * Drives a product's rank-history chart: it keeps a RankFilter for market, device, category, feed
 * and country, fetches rank history for it, and feeds the result to a RankChartFormatterProvider
 * that the view draws from. init must run before any other call, because it creates the filter,
 * forces dateType 0 and granularity 3, and fills missing or unsupported settings from the product
 * and its details. Each emitted model becomes chart data in showChart, and on completion the views
 * get either the model or a loading state, depending on whether the chart ended up with data.
 * Single-point rank lookups then read the last stored model.
 */
package app.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.analytics.FilterPreferences;
import app.charts.BaseView;
import app.charts.ObservableLoader;
import app.filter.prefs.FilterPreferenceBuilder;
import app.network.SchedulerProvider;
import app.network.ServiceFactory;

import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.details.model.ProductDetails;
import com.lorsatia.app.application.storestates.rank.model.RankFilter;
import com.lorsatia.app.application.storestates.rank.model.RankHistoryModel;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.filter.model.FilterFormatter;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.metadata.MetaDataCountriesLoader;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.utils.CountryUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import org.joda.time.LocalDateTime;
import com.lorsatia.app.application.storestates.rank.api.RxRankHistoryService;

public class RankHistoryPresenter extends ObservableLoader<RankHistoryModel,
        RankHistoryPresenter.RankHistoryView> {
    public interface RankHistoryView extends BaseView<RankHistoryModel> {

        void showLoading();

        void showFailed();
    }

    /**
     * Current filter; updateFilter replaces it when the stored preferences differ, and it is saved
     * after each change.
     */
    private RankFilter filter;
    /**
     * Preference key the filter is read from and the settings bundle is built for.
     */
    private FilterPreferences.FilterKey filterSettings;
    private RankHistoryModel rankHistory;
    private ProductDetails productDetails;
    private Product product;
    private Subscription subscription = null;
    private RankChartFormatterProvider chartProvider;

    public RankHistoryPresenter(Context context) {
        chartProvider = new RankChartFormatterProvider(context);
    }

    private void onLoadError(Throwable error) {
        subscription = null;
        notifyLoadingState(0, 0);
    }

    /**
     * Runs after showChart has handled every emitted model, so the emptiness check sees the final
     * chart data; an empty chart shows loading instead of delivering data.
     */
    private void onRefreshDone() {
        subscription = null;
        if (!chartProvider.isEmpty()) {
            notifyLoadedData(rankHistory);
        } else {
            notifyLoading();
        }
    }

    private void notifyLoading() {
        for (RankHistoryView view : listeners) {
            view.showLoading();
        }
    }

    private void notifyFailed() {
        for (RankHistoryView view : listeners) {
            view.showFailed();
        }
    }

    /**
     * Repairs the filter against what the product supports, then saves it. The market comes from
     * the product when unset; the device falls back to the market's first supported device, or
     * null if it lists none; a category the details don't list falls back to the main category
     * path; any feed other than grossing becomes downloads; an empty country list takes the stored
     * preferred country. adjustCountry runs last, so it sees the country list already filled.
     */
    private void applyDefaults() {
        Market market = Market.fromString(product.market);

        if (TextUtils.isEmpty(filter.market)) {
            filter.market = product.market;
        }

        List<String> supportedDevices = market.getSupportedDevices();
        String deviceSetting = filter.device;
        if (deviceSetting == null || !(supportedDevices.contains(deviceSetting))) {
            if (supportedDevices.size() > 0) {
                filter.device = supportedDevices.get(0);
            } else {
                filter.device = null;
            }
        }

        List<String> supportedCategories = productDetails.getAllCategories();
        String categorySetting = filter.category;
        if (categorySetting == null || !(supportedCategories.contains(categorySetting))) {
            filter.category = productDetails.mainCategoryPath;
        }

        String feed = filter.feed;
        if (feed == null || !(feed.equals("grossing"))) {
            filter.feed = "downloads";
        }

        List<String> countries = filter.countries;
        if (countries == null || countries.size() == 0) {
            filter.countries = Collections.singletonList(PreferencesWrapper
                    .getPreferences().getPreferredCountry());
        }

        filter.adjustCountry(UserProfileModel.getInstance().getPreferredCountry(),
                FilterPreferences.FilterKey.SS);

        filter.save();
    }

    /**
     * The request needs exactly one known country code; fetchData reports failure and sends
     * nothing otherwise.
     */
    private boolean hasSingleCountry(Filter filter) {
        return CountryUtils.isKnownCountryCode(filter.getSingleCountry());
    }

    public String getCountryName(Context context) {
        return filter.getCountryName(context);
    }

    /**
     * Builds the settings screen arguments: the two feed choices, a device choice only for markets
     * that support several devices, the country codes from the metadata loader, and the categories
     * the product belongs to.
     */
    public Bundle buildSettingsBundle(Context context) {
        Market market = Market.fromString(product.market);
        boolean supportMultiDevice = market.isSupportMultiDevice();
        ArrayList<String> countries = MetaDataCountriesLoader
                .getInstance().getCountryCodeList();

        FilterPreferenceBuilder prefBuilder = new FilterPreferenceBuilder(context, filterSettings);
        prefBuilder.addFeed(Arrays.asList("downloads", "grossing"));
        if (supportMultiDevice) {
            List<String> supportedDevices = market.getSupportedDevices();
            prefBuilder.addDeviceType(product.market, supportedDevices);
        }
        return prefBuilder.addRecentCountry(
                countries, null, false, 1)
                .addCategory(product.market, productDetails.getAllCategories())
                .toBundle();
    }

    public String getRankHistoryFilterString(Context context) {
        return new FilterFormatter(context).getDetailsRankHistoryFilterString(filter);
    }

    public LocalDateTime getLatestGranularityTime() {
        return rankHistory.getLatestGranularityTime();
    }

    /**
     * A point with no rank counts as 0, which getRankChange treats as no data.
     */
    public int getRankValue(LocalDateTime pointTime) {
        Integer rankValue = rankHistory.getRankValue(filter.feed, filter.getSingleCountry(),
                filter.category, pointTime);
        if (rankValue == null) {
            return 0;
        }
        return rankValue;
    }

    /**
     * Compares with the point one hour earlier for hourly history and one day earlier otherwise.
     * For example, rank 5 now and 8 before gives 5 - 8 = -3; if either rank is 0 the change is 0.
     */
    public Integer getRankChange(LocalDateTime pointTime) {
        int currentRank = getRankValue(pointTime);
        int previousRank;

        if (rankHistory.isHourlyGranularity()) {
            previousRank = getRankValue(pointTime.minusHours(1));
        } else {
            previousRank = getRankValue(pointTime.minusDays(1));
        }

        if (currentRank == 0 || previousRank == 0) {
            return 0;
        }
        return currentRank - previousRank;
    }

    /**
     * A positive change means the rank number grew, so the down icon is shown, while a negative
     * one shows the up icon; zero or null gives resource id 0.
     */
    public int getRankIconRes(Integer change) {
        if (change == null) {
            return 0;
        } else if (change > 0) {
            return R.drawable.rank_down_icon;
        } else if (change < 0) {
            return R.drawable.rank_up_icon;
        }
        return 0;
    }

    /**
     * Null or zero shows the dash string; otherwise only the magnitude is shown, so -3 becomes "3"
     * and the icon carries the direction.
     */
    public String formatRankChange(Context context, Integer change) {
        if (change == null || change == 0) {
            return context.getString(R.string.dash);
        }
        return Integer.toString(Math.abs(change));
    }

    /**
     * Rebuilds the filter from stored preferences. Only a difference triggers saving, handing the
     * new filter to the chart provider and reloading, so an unchanged settings screen costs no
     * request.
     */
    public void updateFilter() {
        RankFilter settings = new RankFilter(filterSettings);
        if (!settings.equals(filter)) {
            filter = settings;
            filter.save();
            chartProvider.setFilter(filter);
            load();
        }
    }

    /**
     * Date type and granularity are set before the chart provider receives the filter, so the
     * provider picks its x-axis formatter from granularity 3; applyDefaults runs last because it
     * reads product and productDetails.
     */
    public void init(Product product, ProductDetails productDetails, FilterPreferences.FilterKey filterSettings) {
        this.product = product;
        this.filterSettings = filterSettings;
        this.filter = new RankFilter(filterSettings);
        filter.dateType = 0;
        filter.granularity = 3;
        this.productDetails = productDetails;
        chartProvider.setFilter(filter);
        applyDefaults();
    }

    /**
     * Keeps the model for later rank lookups and converts it to line chart data for the filter's
     * category and feed, between start and end dates derived from the model.
     */
    public void showChart(RankHistoryModel entity) {
        rankHistory = entity;
        LocalDateTime startDate = filter.getChartStartDate(entity);
        LocalDateTime endDate = filter.getChartEndDate(entity);
        chartProvider.updateData(entity.createLineChartModel(filter.category, filter.feed, startDate
                , endDate), startDate, endDate);
    }

    @Override
    protected void fetchData() {
        // An earlier request is disposed first so its results cannot arrive after this one's.
        cancelRequest();
        if (!hasSingleCountry(filter)) {
            notifyFailed();
            return;
        }
        RxRankHistoryService api = ServiceFactory.createPrimaryService(RxRankHistoryService.class);
        final RankHistoryPresenter presenter = this;
        subscription = api.getRankHistory(product.market, product.productId, filter.device, filter
                .getRequestGranularityString(), filter.getSingleCountry(), filter.category, filter
                .getRequestStartDate(), filter.getRequestEndDate())
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(this::showChart, (e) -> presenter.onLoadError(e), () -> presenter
                        .onRefreshDone());
    }

    public void cancelRequest() {
        dispose(subscription);
        subscription = null;
    }

    public RankChartFormatterProvider getChartFormatter() {
        return chartProvider;
    }

    public RankFilter getFilter() {
        return filter;
    }
}

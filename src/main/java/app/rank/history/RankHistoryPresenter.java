/*
 * Loads a product's rank history for each of its categories and feeds the merged result to a rank
 * line chart and a category carousel. init must run first: it wraps the incoming filter in a
 * RankFilter, corrects it through refreshFilterDefaults, and builds the chart, the carousel and
 * the paywall date rules. setProductDetails must supply the categories before fetchData can
 * request anything. load drops any running subscription and then either defers to the base loader
 * or renders an empty history. fetchData zips one request per category and stores the merged reply
 * as the shared history, which renderCharts, setCategory and the filter setters read.
 */
package app.rank.history;

import app.analytics.FilterPreferences;
import app.charts.BaseView;
import app.charts.CarouselChartModel;
import app.charts.ObservableLoader;
import app.filter.prefs.FilterPreferenceBuilder;
import app.intelligence.topcharts.PaywallMessageResolver;
import app.network.SchedulerProvider;
import app.network.ServiceFactory;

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
import com.lorsatia.app.framework.metadata.Category;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.metadata.MetaDataCountriesLoader;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.utils.CountryUtils;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.utils.LogHelper;

import rx.Observable;
import rx.Subscription;

import org.joda.time.LocalDateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RankHistoryPresenter extends ObservableLoader<RankHistoryModel, BaseView<RankHistoryModel>> {

    /**
     * Working filter, saved after every change. The chart receives this same reference through
     * setFilter, so in-place edits from setCategory and setDateType reach it too.
     */
    private RankFilter filter;
    /**
     * Last merged rank history. It starts empty so setCategory and renderCharts work before any
     * reply, and fetchData swaps it for a new model on the main thread.
     */
    private RankHistoryModel history = new RankHistoryModel();
    private Product product;
    private Context context;
    private RankChartAxis chart;
    private CarouselChartModel<Integer> carousel;
    /**
     * Current multi-category fetch. It is disposed before every load and fetch and in onCleared.
     */
    private Subscription subscription;

    /**
     * Every category the product is in, from setProductDetails. It is null until then, and
     * fetchData makes no request while it is null or empty.
     */
    private List<String> categories;
    /**
     * Category sorted first in the carousel. When it is null, plain string order applies.
     */
    private String mainCategoryPath;

    /**
     * Uses the user profile to decide whether the selected date type is limited.
     */
    private PaywallMessageResolver dateRules;

    public CarouselChartModel<Integer> getCarousel() {
        return carousel;
    }

    public RankChartAxis getChart() {
        return chart;
    }

    public RankFilter getFilter() {
        return filter;
    }

    /**
     * Builds the arguments for a filter screen with the downloads and grossing feeds, a device
     * picker only when the market supports more than one device, the country options and the
     * default date picker.
     */
    public Bundle createFilterBundle(FilterPreferences.FilterKey key) {
        FilterPreferenceBuilder builder = new FilterPreferenceBuilder(context, key);
        builder.addFeed(Arrays.asList("downloads", "grossing"));
        List<String> devices = Market.fromString(product.market).getSupportedDevices();
        if (devices != null && devices.size() > 1) {
            builder.addDeviceType(product.market, devices);
        }
        builder.addCountryWithOptions(MetaDataCountriesLoader.getInstance().getCountryCodeList(),
                UserProfileModel.getInstance().getPreferredCountry(), true, 4);
        builder.addDefaultDatePicker();
        return builder.toBundle();
    }

    public String getFilterString() {
        return new FilterFormatter(context).getRankHistoryFilterString(filter);
    }

    /**
     * Must run before any other method. product must be non-null, because refreshFilterDefaults
     * and createFilterBundle read its market.
     */
    public void init(Context context, Product product, Filter filter) {
        this.context = context;
        this.product = product;
        this.filter = new RankFilter(filter);
        this.filter.adjustCountry(UserProfileModel.getInstance().getPreferredCountry(), Collections.<String>emptyList());
        this.filter.granularity = 0;

        chart =  new RankChartAxis(this.context);
        chart.setFilter(this.filter);
        // The carousel turns each category key into a display path through
        // buildCarouselCategoryPath, which needs the product set above.
        carousel = new CarouselChartModel<>(category -> buildCarouselCategoryPath(category));
        carousel.setSelectedKey(this.filter.category);
        dateRules = new PaywallMessageResolver(UserProfileModel.getInstance());

        // Runs last because it reads the context and product set above, and it saves the corrected
        // filter.
        refreshFilterDefaults();
    }

    private void refreshFilterDefaults() {
        // An unknown date type falls back to type 1 with no custom range.
        if (!FormatUtils.containsOrAll(filter.dateType,
                context.getResources().getStringArray(R.array.sal_filter_date_item_id_array), true)) {
            filter.dateType = 1;
            filter.startDate = null;
            filter.endDate = null;
        }

        // Keeps at most four known country codes in their original order. For example, if the
        // first of three codes is unknown, the other two remain. If none survive, the preferred
        // country from preferences is used. filter.countries must be non-null here.
        List<String> newCountries = new ArrayList<>();
        for (String country : filter.countries) {
            if (CountryUtils.isKnownCountryCode(country)) {
                newCountries.add(country);
            }
            // The check runs after adding, so the list stops at exactly four.
            if (newCountries.size() >= 4) {
                break;
            }
        }
        if (newCountries.isEmpty()) {
            newCountries.add(PreferencesWrapper.getPreferences().getPreferredCountry());
        }
        filter.countries = newCountries;

        // A device the market does not support is reset to the market's first device, or to null
        // when there is none. Unlike createFilterBundle, this path expects a non-null device list.
        List<String> devices = Market.fromString(product.market).getSupportedDevices();
        if (filter.device == null || !devices.contains(filter.device)) {
            if (devices.size() > 0) {
                filter.device = devices.get(0);
            }
            else {
                filter.device = null;
            }
        }

        // Only downloads and grossing are kept; any other feed, null included, becomes downloads.
        if (filter.feed == null ||
                (!filter.feed.equals("downloads") && !filter.feed.equals("grossing"))) {
            filter.feed = "downloads";
        }

        filter.save();
    }

    /**
     * Returns false and changes nothing when the filter equals the current one. Otherwise it
     * installs a new RankFilter, points the chart at it, reloads and saves.
     */
    public boolean updateFilter(Filter filter) {
        if (!this.filter.equals(filter)) {
            this.filter = new RankFilter(filter);
            chart.setFilter(this.filter);
            load();
            this.filter.save();

            return true;
        }

        return false;
    }

    /**
     * A custom start and end belong to the previous date type, so they are cleared before saving
     * and reloading.
     */
    public void setDateType(int dateType) {
        filter.dateType = dateType;
        filter.startDate = null;
        filter.endDate = null;
        filter.save();
        load();
    }

    /**
     * The categories each drive one request in fetchData, and mainCategoryPath drives the carousel
     * order.
     */
    public void setProductDetails(ProductDetails details) {
        categories = details.getAllCategories();
        mainCategoryPath = details.mainCategoryPath;
    }

    /**
     * Redraws only the chart, from the history already loaded, without a request. The carousel is
     * left as it is.
     */
    public void setCategory(String category) {
        filter.category = category;
        filter.save();

        LocalDateTime chartStart = filter.getChartStartDate(history);
        LocalDateTime chartEnd = filter.getChartEndDate(history);
        chart.setModel(
                history.createLineChartModel(filter.category, filter.feed, chartStart, chartEnd),
                filter.countries, chartStart, chartEnd);
    }

    /**
     * True when the paywall rules limit the current date type; load then skips the request.
     */
    public boolean isDateRangeAllowed() {
        return dateRules.isDaysLimited(filter.dateType);
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        dispose(subscription);
    }

    @Override
    public void load() {
        // Drops any fetch in flight before choosing which path to take.
        dispose(subscription);

        // For a limited date type no request is made; an empty chart is rendered instead.
        if (!isDateRangeAllowed()) {
            super.load();
        } else {
            history.clearData();
            renderCharts(history);
        }
    }

    @Override
    protected void fetchData() {
        dispose(subscription);

        if (categories != null && !categories.isEmpty()) {
            // Cleared first, so a setCategory call made while the requests run draws no stale
            // data.
            history.clearData();
            List<Observable<RankHistoryModel>> observables = new ArrayList<>();
            for (String category : categories) {
                observables.add(buildRequest(category));
            }

            // zip emits only after every per-category request has emitted. The merged result
            // replaces the shared history on the main thread.
            subscription = Observable.zip(observables, historyItems -> mergeHistory(historyItems))
                    .subscribeOn(SchedulerProvider.getIoScheduler())
                    .observeOn(SchedulerProvider.getMainThreadScheduler())
                    .subscribe(merged -> {
                        history = merged;
                        renderCharts(merged);
                    }, this::onLoadError);
        }
        else {
            // With no categories there is nothing to request, so loading is reported as finished
            // with 0.
            notifyLoading(0);
        }
    }

    /**
     * Builds one request from the filter as it stands when the request is built. Countries are
     * joined with '+', so [US, GB] becomes "US+GB".
     */
    private Observable<RankHistoryModel> buildRequest(String category) {
        return ServiceFactory.createPrimaryService(RxRankHistoryService.class)
                .getRankHistory(product.market, product.productId, filter.device, filter.getRequestGranularityString(),
                        TextUtils.join("+", filter.countries), category, filter.getRequestStartDate(),
                        filter.getRequestEndDate());
    }

    /**
     * Items that are not RankHistoryModel are skipped. The result is a new model, so the shared
     * history is not changed off the main thread.
     */
    private RankHistoryModel mergeHistory(Object[] historyItems) {
        // zip passes the replies in the order of the observables, so data is added in category
        // order.
        RankHistoryModel merged = new RankHistoryModel();
        for (Object item : historyItems) {
            if (item instanceof RankHistoryModel) {
                merged.addData((RankHistoryModel) item);
            }
        }

        return merged;
    }

    /**
     * Callers either pass the shared history itself (load) or set history to the model first
     * (fetchData), so the dates taken from model and the data taken from history agree.
     */
    private void renderCharts(RankHistoryModel model) {
        LocalDateTime chartStart = filter.getChartStartDate(model);
        LocalDateTime chartEnd = filter.getChartEndDate(model);
        chart.setModel(history.createLineChartModel(filter.category, filter.feed, chartStart, chartEnd),
                filter.countries, chartStart, chartEnd);
        // The comparator is set again on every render so that it puts the main category first in
        // the carousel.
        carousel.setComparator((ob1, ob2) -> compareCategories(ob1, ob2));
        carousel.setModel(history.createCarouselModel(filter.feed, filter.getSingleCountry(), categories,
                chartStart, chartEnd), CarouselChartModel.ValueType.LATEST_VALUE_TYPE);

        notifyLoadedData(history);
    }

    /**
     * Logs the error and ends the loading state with 0. The history stays as fetchData cleared it.
     */
    private void onLoadError(Throwable throwable) {
        LogHelper.logError(throwable);
        notifyLoading(0);
    }

    private int compareCategories(String category1, String category2) {
        // The main category path sorts before every other category. Otherwise natural
        // string order applies.
        boolean firstIsMain = mainCategoryPath != null && mainCategoryPath.equals(category1);
        boolean secondIsMain = mainCategoryPath != null && mainCategoryPath.equals(category2);
        // When exactly one side is the main path, that side wins. For example, with main path B,
        // the list [C, B, A] sorts as B, A, C.
        if (firstIsMain != secondIsMain) {
            return firstIsMain ? -1 : 1;
        }
        return category1.compareTo(category2);
    }

    /**
     * Used by the carousel to build each category's path for the product's market.
     */
    private String buildCarouselCategoryPath(String category) {
        return Category.generateCarouselCategoryPath(category, product.market);
    }

}

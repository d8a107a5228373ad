/*
 * Holds a product's rank history filter, fetches rank history for each of the product's categories
 * in parallel, merges the results and feeds them to a line chart and a category carousel. init
 * must run first: it builds the filter, chart and carousel, then normalizes the filter, which
 * needs the context and product it stores. setProductDetails must then supply the category list,
 * or loadData makes no request. Date type and full filter changes save the filter and reload,
 * while a category change only redraws the chart from the history already held. Date types the
 * paywall resolver limits get an empty history without any request.
 */
package com.lorsatia.app.application.storestates.rank.viewmodel;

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
import com.lorsatia.app.framework.metadata.Category;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.metadata.MetaDataCountriesLoader;
import com.lorsatia.app.framework.metadata.MetaDataTranslator;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.utils.CountryUtils;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.utils.LogHelper;
import com.lorsatia.app.framework.viewmodel.BaseViewModel;
import com.lorsatia.app.framework.viewmodel.ViewModelListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDateTime;

import rx.Observable;
import rx.Subscription;

import app.analytics.FilterPreferences;
import app.charts.CarouselChartModel;
import app.intelligence.topcharts.PaywallMessageResolver;
import app.network.SchedulerProvider;
import app.network.ServiceFactory;
import app.rank.history.RankChartAxis;
import params.BundleConverter;

public class RankHistoryViewModel extends BaseViewModel<RankHistoryModel, ViewModelListener<RankHistoryModel>> {

    /**
     * The last merged history, replaced after each successful load and reused by
     * onCategorySelected to redraw without a request.
     */
    private RankHistoryModel history = new RankHistoryModel();
    private Product product;
    private RankFilter filter;
    private Context context;
    private RankChartAxis chartViewModel;
    private CarouselChartModel<Integer> carouselSubject;
    private List<String> categories;
    private String mainCategoryPath;
    private PaywallMessageResolver dateTypeValidator;
    /**
     * The pending zip of category requests; cancelled before every new load and in onCleared so a
     * stale response cannot overwrite newer data.
     */
    private Subscription subscription;

    public void init(Context context, Product product, Filter initialFilter) {
        this.context = context;
        this.product = product;
        this.filter = new RankFilter(initialFilter);
        filter.adjustCountry(UserProfileModel.getInstance().getPreferredCountry(), Collections.emptyList());
        // Granularity is reset to 0 whatever the initial filter held.
        filter.granularity = 0;
        chartViewModel = new RankChartAxis(this.context);
        chartViewModel.setFilter(filter);
        carouselSubject = new CarouselChartModel<>(categoryId -> Category.generateCarouselCategoryPath(categoryId, this.product.market));
        carouselSubject.setSelectedKey(filter.category);
        dateTypeValidator = new PaywallMessageResolver(UserProfileModel.getInstance());
        // Runs last because it reads context and product.market, both assigned above, and it saves
        // the adjusted filter.
        normalizeFilter();
    }

    public void onDateTypeChanged(int dateType) {
        filter.dateType = dateType;
        // Custom start and end dates belong to the previous date type, so they are cleared before
        // the filter is saved and reloaded.
        filter.startDate = null;
        filter.endDate = null;
        filter.save();
        reload();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancelling here keeps a late response from reaching a view model that has been cleared.
        unsubscribeSafely(subscription);
    }

    @Override
    public void reload() {
        // The pending load is cancelled before either branch so it cannot overwrite what happens
        // next. When the validator reports the type as restricted, an empty history is shown
        // instead of calling super.reload().
        unsubscribeSafely(subscription);
        if (!isDateTypeValid()) {
            super.reload();
        } else {
            history.clearData();
            displayHistory(history);
        }
    }

    public boolean isDateTypeValid() {
        return dateTypeValidator.isDaysLimited(filter.dateType);
    }

    public RankFilter getFilter() {
        return filter;
    }

    public void setProductDetails(ProductDetails productDetails) {
        this.categories = productDetails.getAllCategories();
        this.mainCategoryPath = productDetails.mainCategoryPath;
    }

    public RankChartAxis getChartViewModel() {
        return chartViewModel;
    }

    public CarouselChartModel<Integer> getCarouselSubject() {
        return carouselSubject;
    }

    public void onCategorySelected(String category) {
        filter.category = category;
        filter.save();
        // Redraws only the line chart from the cached history with the new category; no request is
        // made and the carousel keeps its current model.
        LocalDateTime startDate = filter.getChartStartDate(history);
        LocalDateTime endDate = filter.getChartEndDate(history);
        chartViewModel.setModel(history.createLineChartModel(filter.category, filter.feed, startDate, endDate), filter.countries, startDate, endDate);
    }

    @Override
    protected void loadData() {
        unsubscribeSafely(subscription);
        // Categories come only from setProductDetails; without them no request is built and
        // listeners get the same notification as a failed load.
        if (categories == null || categories.isEmpty()) {
            notifyIndexChanged(0);
        } else {
            // The history from earlier loads is emptied before the new load starts.
            history.clearData();
            // one request per category, merged into a single history once all have finished
            List<Observable<RankHistoryModel>> observables = new ArrayList<>();
            for (String category : categories) {
                observables.add(fetchRankHistory(category));
            }
            // zip waits for one result from every category request and combines them in a single
            // mergeHistories call; if any one request fails the whole zip fails and the error
            // branch runs, so partial results are not shown. Two categories give two requests and
            // one merged model.
            subscription = Observable.zip(observables, results -> mergeHistories(results))
            .subscribeOn(SchedulerProvider.getIoScheduler())
            .observeOn(SchedulerProvider.getMainThreadScheduler())
            .subscribe(rankHistoryModel -> {
                // The field is set before displayHistory because displayHistory builds both charts
                // from the field, not from its argument.
                history = rankHistoryModel;
                displayHistory(rankHistoryModel);
            }, throwable -> {
                LogHelper.logError(throwable);
                notifyIndexChanged(0);
            });
        }
    }

    private void displayHistory(RankHistoryModel model) {
        // Start and end dates come from the model passed in, while the chart and carousel data
        // come from the history field; both callers pass that same object.
        LocalDateTime startDate = filter.getChartStartDate(model);
        LocalDateTime endDate = filter.getChartEndDate(model);
        chartViewModel.setModel(history.createLineChartModel(filter.category, filter.feed, startDate, endDate), filter.countries, startDate, endDate);
        // Ordering is plain String.compareTo, except that mainCategoryPath sorts ahead of every
        // other category.
        carouselSubject.setComparator((category1, category2) -> compareCategories(category1, category2));
        // The carousel uses the filter's single country and the full category list, and shows each
        // category's latest value.
        carouselSubject.setModel(history.createCarouselModel(filter.feed, filter.getSingleCountry(), categories, startDate, endDate), CarouselChartModel.ValueType.LATEST_VALUE_TYPE);
        notifyDataChanged(history);
    }

    private int compareCategories(String category1, String category2) {
        // Example: with mainCategoryPath "b", comparing "b" with "a" returns -1, so "b" sorts
        // first even though "a" is smaller. Equal strings skip to compareTo, so the main path
        // compared with itself gives 0.
        if (mainCategoryPath != null && !category1.equals(category2)) {
            if (mainCategoryPath.equals(category1)) {
                return -1;
            }
            if (mainCategoryPath.equals(category2)) {
                return 1;
            }
        }
        return category1.compareTo(category2);
    }

    private void normalizeFilter() {
        String[] validDateTypes = context.getResources().getStringArray(R.array.sal_filter_date_item_id_array);
        // A date type that FormatUtils.containsOrAll rejects against the resource array falls back
        // to 1, and custom dates are cleared with it.
        if (!FormatUtils.containsOrAll(filter.dateType, validDateTypes, true)) {
            filter.dateType = 1;
            filter.startDate = null;
            filter.endDate = null;
        }
        // Keeps known codes in their given order, at most four. Example: for six codes where only
        // the second is unknown, the first, third, fourth and fifth are kept; the size check after
        // each add stops the loop once the fourth is kept.
        List<String> countries = new ArrayList<String>();
        for (String code2 : filter.countries) {
            if (CountryUtils.isKnownCountryCode(code2)) {
                countries.add(code2);
            }
            if (countries.size() >= 4) {
                break;
            }
        }
        // An empty input, or one with no known codes, falls back to the stored preferred country
        // so the list is not left empty.
        if (countries.isEmpty()) {
            countries.add(PreferencesWrapper.getPreferences().getPreferredCountry());
        }
        filter.countries = countries;
        List<String> availableDevices = Market.fromString(product.market).getSupportedDevices();
        // An unset or unsupported device becomes the market's first supported device, or null when
        // the market lists none.
        if (filter.device == null || !availableDevices.contains(filter.device)) {
            if (availableDevices.size() > 0) {
                filter.device = availableDevices.get(0);
            } else {
                filter.device = null;
            }
        }
        // Any feed other than free, paid or grossing, null included, becomes free.
        if (filter.feed == null || (
        !filter.feed.equals("free") &&
        !filter.feed.equals("paid") &&
        !filter.feed.equals("grossing") )) {
            filter.feed = "free";
        }
        filter.save();
    }

    private RankHistoryModel mergeHistories(Object[] results) {
        RankHistoryModel merged = new RankHistoryModel();
        for (Object result : results) {
            // zip hands the results over as Object[]; entries that are not a RankHistoryModel are
            // skipped and the rest are added in category order.
            if (result instanceof RankHistoryModel) {
                merged.addData((RankHistoryModel) result);
            }
        }
        return merged;
    }

    private Observable<RankHistoryModel> fetchRankHistory(String category) {
        RxRankHistoryService service = ServiceFactory.createPrimaryService(RxRankHistoryService.class);
        // Countries are joined with "+", so ["US","GB"] is sent as "US+GB"; device, granularity
        // and dates are read from the filter when the request is built.
        List<String> countries = filter.countries;
        return service.getRankHistory(product.market, product.productId, filter.device, filter.getRequestGranularityString(), TextUtils.join("+", countries), category, filter.getRequestStartDate(), filter.getRequestEndDate());
    }

    public boolean updateFilter(Filter filter) {
        // An equal filter is a no-op and returns false. Otherwise the chart gets the new filter
        // before reload() redraws with it.
        if (!this.filter.equals(filter)) {
            this.filter = new RankFilter(filter);
            chartViewModel.setFilter(this.filter);
            reload();
            this.filter.save();
            return true;
        }
        return false;
    }

    public String getFilterString() {
        return new FilterFormatter(context).getRankHistoryFilterString(filter);
    }

    public Bundle buildPreferenceBundle(FilterPreferences.FilterKey filterType) {
        Bundle preferenceBundle = new Bundle();
        // build country argument
        ArrayList<String> allCountries = MetaDataCountriesLoader.getInstance().getCountryCodeList();
        // The country picker lists every known country, starts on the user's preferred country,
        // allows unreleased countries and uses 4 as the selection limit mode, the same number
        // normalizeFilter caps the country list at.
        CountryPickerActivity.Config param = CountryPickerActivity.Config.builder()
                .setCountryCodes(allCountries)
                .setInitialCountry(UserProfileModel.getInstance().getPreferredCountry())
                .setUnreleasedCountriesAllowed(true)
                .setSelectionLimitMode(4)
                .build();
        preferenceBundle.putBundle(FilterPreferences.getKeyPrefix(filterType) + "country", BundleConverter.toBundle(param));
        // build feature filters key-value arguments
        List<String> supportedDevices = Market.fromString(product.market).getSupportedDevices();
        // The device choice is offered only when the market supports more than one device, and a
        // preference layout with a device entry is chosen; otherwise a layout without it is used.
        // A filter key not listed leaves no resource id in the bundle.
        if (null != supportedDevices && supportedDevices.size() > 1) {
            switch (filterType) {
                case AN:
                    preferenceBundle.putInt("com.lorsatia.app.PREFERENCE_RES", R.xml.sal_an_country_date_device_feed_preference);
                    break;
                case SS:
                    preferenceBundle.putInt("com.lorsatia.app.PREFERENCE_RES", R.xml.sal_ss_country_date_device_feed_preference);
                    break;
                case INT_STORE:
                    preferenceBundle.putInt("com.lorsatia.app.PREFERENCE_RES", R.xml.sal_int_country_date_device_feed_preference);
                    break;
                case INT_USAGE:
                    preferenceBundle.putInt("com.lorsatia.app.PREFERENCE_RES", R.xml.int_usage_country_date_device_feed_preference);
                    break;
                default:
                    break;
            }
            // build device argument
            String [] displayedDevices = new String[supportedDevices.size()];
            // Titles and ids are parallel arrays: title i is the translated name of
            // supportedDevices.get(i), and toArray fills this array, sized exactly, in the same
            // order.
            String [] rawDevices = new String[supportedDevices.size()];
            for (int i = 0; i < supportedDevices.size(); i++) {
                displayedDevices[i] = MetaDataTranslator.getInstance().getString(product.market, 4, supportedDevices.get(i));
            }
            Bundle deviceArg = new Bundle();
            deviceArg.putStringArray("com.lorsatia.app.SINGLE_SELECT_TITLE_LIST", displayedDevices);
            deviceArg.putStringArray("com.lorsatia.app.SINGLE_SELECT_ID_LIST", supportedDevices.toArray(rawDevices));
            preferenceBundle.putBundle(FilterPreferences.getKeyPrefix(filterType) + "device_type", deviceArg);
        } else {
            switch (filterType) {
                case AN:
                    preferenceBundle.putInt("com.lorsatia.app.PREFERENCE_RES", R.xml.sal_an_country_date_feed_preference);
                    break;
                case SS:
                    preferenceBundle.putInt("com.lorsatia.app.PREFERENCE_RES", R.xml.sal_ss_country_date_feed_preference);
                    break;
                case INT_STORE:
                    preferenceBundle.putInt("com.lorsatia.app.PREFERENCE_RES", R.xml.sal_int_country_date_feed_preference);
                    break;
                case INT_USAGE:
                    preferenceBundle.putInt("com.lorsatia.app.PREFERENCE_RES", R.xml.sal_int_usage_country_date_feed_preference);
                    break;
                default:
                    break;
            }
        }
        return preferenceBundle;
    }
}

/*
 * Base loader for paged top-chart lists. It observes a contract model created by the subclass: a
 * null update is reported as a contract error, and a new contract list replaces the stored one,
 * rebuilds the filter and is passed on to listeners. buildFilter reads saved preferences, falls
 * back to defaults when any field is missing, derives granularity from the date type, checks
 * country and category against the contracts, saves the result and computes startDate and endDate.
 * fetchData runs the subclass request, merges each page into the current data through PageMerger
 * on the IO scheduler and delivers the merged result on the main thread.
 */
package app.intelligence.topcharts;

import android.content.Context;
import android.content.Intent;

import app.analytics.FilterPreferences;
import app.charts.ObservableLoader;
import app.network.ErrorCodeParser;
import app.network.ServiceFactory;
import app.network.SchedulerProvider;

import com.lorsatia.app.R;
import com.lorsatia.app.application.intelligence.api.IntelligenceService;
import com.lorsatia.app.application.intelligence.model.ContractDateRange;
import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.IntDevices;
import com.lorsatia.app.application.intelligence.model.IntFeeds;
import com.lorsatia.app.application.intelligence.model.IntMarkets;
import com.lorsatia.app.application.intelligence.model.IntTopResponse;
import com.lorsatia.app.application.intelligence.model.IntelligenceContractModel;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.model.LoadMoreable;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.DateRanges;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.utils.PageMerger;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import rx.Subscription;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

public abstract class IntTopListLoader<T extends IntTopResponse<D>, D> extends ObservableLoader<T, DataLoadListener<T>> implements LoadMoreable, Observer {
    private Subscription requestSubscription;
    protected ContractList contracts;
    private IntelligenceContractModel contractModel;
    protected Filter filter;
    protected Context context;
    protected PageMerger paginator;
    protected boolean includeUnranked;
    protected String startDate;
    protected String endDate;
    protected FilterPreferences.FilterKey storeType;
    private int pageSize;

    IntTopListLoader(Context context, boolean includeUnranked) {
        // createContractModel and getDefaultStoreType are called from this constructor, so
        // subclass overrides run before the subclass's own constructor body.
        contractModel = createContractModel(context);
        // Registering as observer routes later contract changes into update.
        contractModel.addObserver(this);

        contracts = contractModel.getContractList();
        this.context = context;
        paginator = new PageMerger();

        storeType = getDefaultStoreType();
        this.includeUnranked = includeUnranked;
    }

    private boolean isFilterComplete(Filter filter) {
        // A filter counts as complete only when every field is set and the date type is supported;
        // one missing field makes buildFilter reset all of them to defaults.
        return filter.market != null
                && filter.device != null
                && filter.feed != null
                && filter.getSingleCountry() != null
                && filter.category != null
                && isDateTypeSupported(filter.dateType);
    }

    private IntTopResponse mergeResponse(IntTopResponse response) {
        // The new page is merged with the data already held, so each load extends the list until
        // the paginator is reset.
        return paginator.mergePage((IntTopResponse) data, response, includeUnranked);
    }

    private void onResponse(IntTopResponse response) {
        // data holds the merged list, not just the latest page.
        data = (T) response;
        notifyLoadedData(data);
    }

    private void onError(Throwable throwable) {
        // HTTP errors drop the current data and report the status code with the parsed error code;
        // other errors keep the data and report 0 and 0.
        if (throwable instanceof retrofit2.HttpException) {
            data = null;
            retrofit2.HttpException serverException = ((retrofit2.HttpException) throwable);
            notifyLoadingState(serverException.code(), ErrorCodeParser.parseErrorCode(serverException.response().errorBody()));
        } else {
            notifyLoadingState(0, 0);
        }
    }

    public String getDateRangeText(Context context) {
        // Before any data arrives the filter's own date settings are shown; afterwards the dates
        // returned by the server are shown, with -1 as the date type.
        if (data == null && filter != null) {
            return AppNavigator.formatFilterDate(context, filter.dateType, null, filter.startDate, filter.endDate, filter.granularity);
        }

        if (data != null && filter != null) {
            return AppNavigator.formatFilterDate(context, -1, null, data.startDate, data.endDate, filter.granularity);
        }
        return null;
    }

    public String getDateString(Context context) {
        return filter.getDateString(context);
    }

    public String getMarketTitle(Context context) {
        String marketString = Market.fromString(filter.market).getDisplayName(context);
        return marketString + context.getString(R.string.comma) + getTitle(context);
    }

    public int getMarketIcon() {
        return Market.fromString(filter.market).getIconResourceActionbar();
    }

    protected int getPageSize() {
        // A size of zero or less, including the unset default, means 50.
        return pageSize <= 0 ? 50 : pageSize;
    }

    protected boolean isDateTypeSupported(int dateType) {
        // Subclasses can narrow this; an unsupported date type makes the filter incomplete and
        // triggers the default reset.
        return true;
    }

    public boolean isFilterChanged() {
        Filter newFilter = buildFilter();
        // buildFilter also saves the filter and updates startDate and endDate as a side effect.
        return !newFilter.equals(filter);
    }

    public void reload() {
        paginator.reset();
        this.load();
    }

    protected Filter buildFilter() {
        Filter filter = new Filter(storeType);

        if (!isFilterComplete(filter)) {
            // Defaults use the first store market, the first device for that market, the first
            // feed, the contract default country and category, and the subclass default date type.
            String defaultMarket = IntMarkets.INSTANCE.getStoreMarkets().get(0);
            filter.market = defaultMarket;
            filter.device = IntDevices.INSTANCE.devicesForMarket(defaultMarket).get(0);
            filter.feed = IntFeeds.INSTANCE.getAvailableFeeds().get(0);
            filter.setCountry(contracts.getDefaultCountry(UserProfileModel.getInstance().getPreferredCountry()));
            filter.category = contracts.getDefaultCategory();
            filter.dateType = getDefaultDateType();
        }

        // Date types 0 to 2 use granularity 0, type 4 uses 1 and type 5 uses 2; other types keep
        // the saved granularity.
        switch (filter.dateType) {
            case 0:
            case 1:
            case 2:
                filter.granularity = 0;
                break;
            case 4:
                filter.granularity = 1;
                break;
            case 5:
                filter.granularity = 2;
                break;
        }

        ContractDateRange contractDateRange = contracts.getContractDateRangeByCriteria(filter.market, filter.device);
        // The single country is checked against the contract countries, with the contract default
        // for the preferred country as the fallback.
        filter.validateSingleCountry(contracts.getCountries(), contracts.getDefaultCountry(UserProfileModel.getInstance().getPreferredCountry()));

        List<String> categories = contracts.getCategoriesForMarket(filter.market);
        // A category not offered for the market becomes the first available one, or an empty
        // string when the market has none.
        if (!categories.contains(filter.category)) {
            filter.category = categories.isEmpty() ? "" : categories.get(0);
        }

        // The filter is saved before the request dates are worked out; startDate and endDate live
        // only in this loader.
        filter.save(storeType);

        // Without custom dates the range ends at the contract end date (midnight) and starts at
        // the period start that DateRanges derives from the date type and granularity; otherwise
        // the filter's custom dates are used unchanged.
        if (filter.startDate == null && contracts != null) {
            LocalDateTime endDateTime = LocalDate.parse(contractDateRange.getEndDate()).toLocalDateTime(LocalTime.MIDNIGHT);
            startDate = FormatUtils.formatLocalDate(DateRanges.getPeriodStartTime(filter.dateType, endDateTime, filter.granularity).toLocalDate());
            endDate = FormatUtils.formatLocalDate(endDateTime.toLocalDate());
        } else {
            startDate = filter.startDate;
            endDate = filter.endDate;
        }
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public void setStoreType(FilterPreferences.FilterKey storeType) {
        this.storeType = storeType;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void refreshFilter() {
        // Rebuilding the filter here does not start a load.
        filter = buildFilter();
    }

    public Filter getFilter() {
        return filter;
    }

    @Override
    public boolean hasMoreData() {
        return paginator.hasMore();
    }

    @Override
    public void loadMoreData() {
        // The paginator is not reset, so the next page is appended to the current data.
        load();
    }

    @Override
    protected void fetchData() {
        if (requestSubscription != null) {
            // The earlier subscription is cancelled so only the newest request delivers a page.
            requestSubscription.unsubscribe();
        }
        IntelligenceService service = ServiceFactory.createPrimaryService(IntelligenceService.class);

        requestSubscription = createRequest(service)
                .map(response -> mergeResponse(response))
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(this::onResponse, this::onError);
    }

    @Override
    public void load() {
        super.load();
    }

    @Override
    public void update(Observable observable, Object o) {
        // A null argument is reported to each listener as a contract error with code 0; a
        // ContractList update rebuilds the filter before listeners hear about it, and other
        // argument types are ignored.
        if (o == null) {
            for (DataLoadListener<T> l : listeners) {
                l.onContractError(0);
            }
        } else if (o instanceof ContractList) {
            contracts = (ContractList) o;
            filter = buildFilter();
            for (DataLoadListener<T> l : listeners) {
                l.onContractListUpdated(contracts);
            }
        }
    }

    public void refreshContract() {
        contractModel.refreshContract();
    }

    public ContractList getContractList() {
        return contracts;
    }

    public abstract rx.Observable<T> createRequest(IntelligenceService service);

    public abstract IntelligenceContractModel createContractModel(Context context);

    public abstract Intent createIntent(Context context);

    public abstract FilterPreferences.FilterKey getDefaultStoreType();

    public abstract String getTitle(Context context);

    protected abstract int getDefaultDateType();
}

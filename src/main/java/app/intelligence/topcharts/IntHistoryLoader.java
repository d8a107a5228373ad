/*
 * Base loader that fetches a downloads series and a revenue series for one entity in parallel and
 * hands both to its listeners. Subclasses set storeType and call buildFilter, which reads saved
 * filter preferences, normalises them against the contract list and computes the startDate and
 * endDate used by the requests. fetchData combines the two subclass-built requests; once each has
 * emitted, the responses are stored, aligned, merged by month when large, and delivered revenue
 * first. requestSubscription doubles as the loading flag and is cleared on both success and error.
 */
package app.intelligence.topcharts;

import android.content.Context;

import app.analytics.FilterPreferences;
import app.charts.BaseView;
import app.charts.ObservableLoader;
import app.network.ErrorCodeParser;
import app.network.ServiceFactory;
import app.network.SchedulerProvider;

import com.lorsatia.app.R;
import com.lorsatia.app.application.intelligence.api.IntelligenceService;
import com.lorsatia.app.application.intelligence.model.ContractDateRange;
import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.IntHistoryResponse;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.utils.DateRanges;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.view.HeaderInfoLayout;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;

import org.joda.time.LocalDate;

public abstract class IntHistoryLoader<T extends IntHistoryResponse> extends ObservableLoader<IntHistoryResponse, BaseView<IntHistoryResponse>> {

    /**
     * Request date strings computed by computeDateRange, kept apart from the filter's own
     * startDate and endDate.
     */
    String startDate, endDate;
    protected FilterPreferences.FilterKey storeType = FilterPreferences.FilterKey.INT_STORE;
    protected Filter filter;
    protected Context context;
    private IntelligenceService service;
    private T downloadResponse;
    private T revenueResponse;
    private ContractList contracts;
    /**
     * Non-null exactly while a request is in flight; isLoading reads it.
     */
    private Subscription requestSubscription;

    IntHistoryLoader(Context context, ContractList contractList) {
        this.context = context;
        this.contracts = contractList;
        this.service = ServiceFactory.createPrimaryService(IntelligenceService.class);
    }

    public void bindHeader(HeaderInfoLayout headerInfoLayout) {
        headerInfoLayout.setHeaderTitle(getProductName());
        headerInfoLayout.setLine1Info(getCompanyName());
        headerInfoLayout.setLine2Info(getFilterSummary());
        bindHeaderIcon(headerInfoLayout);
    }

    public ContractList getContracts() {
        return contracts;
    }

    T getDownloadResponse() {
        return downloadResponse;
    }

    String getGranularity() {
        // dateType 3 always asks for daily points; mergeResponses may later fold them into months.
        return filter.dateType == 3 ? "daily" : filter.getGranularityText();
    }

    String getDevice() {
        // "ios" is requested as "all"; a null device stays null.
        return filter.device != null && filter.device.equals("ios") ? "all" : filter.device;
    }

    T getRevenueResponse() {
        return revenueResponse;
    }

    public boolean isLoading() {
        return requestSubscription != null;
    }

    public void refreshFilter() {
        Filter f = buildFilter();
        if (f == null) {
            return;
        }
        // Only a rebuilt filter that differs from the current one triggers a new load.
        if (!filter.equals(f)) {
            filter = f;
            load();
        }
    }

    protected Filter buildFilter() {
        // Without contracts there are no date ranges or countries to check against, so no filter
        // is produced.
        if (!hasContracts()) {
            return null;
        }

        Filter filter = new Filter(storeType);

        // ALL_ANDROID is narrowed to GOOGLE_PLAY before the contract date range is looked up.
        if (filter.market.equals(Market.ALL_ANDROID.toString())) {
            filter.market = Market.GOOGLE_PLAY.toString();
        }

        ContractDateRange contractDateRange = contracts.getContractDateRangeByCriteria(filter.market, filter.device);
        String[] filterDateArray = context.getResources().getStringArray(R.array.sal_filter_date_item_id_array);
        // When FormatUtils.containsOrAll rejects the saved dateType against the date ids in the
        // resource array, the filter falls back to dateType 1 and clears any custom dates.
        if (!FormatUtils.containsOrAll(filter.dateType, filterDateArray, true)) {
            // Unsupported date type, reset to the last 7 days
            filter.dateType = 1;
            filter.startDate = null;
            filter.endDate = null;
        }

        // Granularity is fixed before computeDateRange, which aligns the start date to
        // filter.granularity.
        filter.adjustGranularity();

        String preferredCountry = UserProfileModel.getInstance().getPreferredCountry();
        filter.adjustCountry(preferredCountry, contracts.getCountries());

        // We have to adjust start/end date by calculating granularity
        computeDateRange(filter, contractDateRange);

        // The normalised filter is saved back under the same key, so later builds start from the
        // corrected values.
        filter.save(storeType);
        return filter;
    }

    public Filter getFilter() {
        return filter;
    }

    private void computeDateRange(Filter filter, ContractDateRange dateRange) {
        String endDate = dateRange.getEndDate();
        // Relative ranges are measured back from the contract's end date, not from today.
        LocalDate endDateTime = LocalDate.parse(endDate);

        // Example for contract end day D: dateType 1 gives D-6 to D (seven days inclusive), 2
        // gives thirty days, 6 gives ninety, 13 one year, 3 the whole contract range, and any
        // other value the filter's custom dates.
        switch (filter.dateType) {
            case 3:
                startDate = dateRange.getStartDate();
                this.endDate = endDate;
                break;
            case 1:
                startDate = endDateTime.minusDays(6).toString();
                this.endDate = endDate;
                break;
            case 2:
                startDate = endDateTime.minusDays(29).toString();
                this.endDate = endDate;
                break;
            case 6:
                startDate = endDateTime.minusDays(89).toString();
                this.endDate = endDate;
                break;
            case 13:
                startDate = endDateTime.minusYears(1).toString();
                this.endDate = endDate;
                break;
            default:
                startDate = filter.startDate;
                this.endDate = filter.endDate;
                break;
        }

        // Dates compare as strings, which orders correctly when both use the ISO year-month-day
        // form that LocalDate.toString produces; a start before the contract start is clamped to
        // it.
        if (startDate != null && startDate.compareTo(dateRange.getStartDate()) < 0) {
            startDate = dateRange.getStartDate();
        }

        // The start is moved to the beginning of its period, e.g. the first day of the month for
        // monthly granularity.
        startDate = DateRanges.formatPeriodStart(filter.granularity, startDate);
    }

    @Override
    protected void fetchData() {
        // Without contracts nothing is requested and isLoading stays false.
        if (!hasContracts()) {
            return;
        }

        // Any earlier request is cancelled so an older response cannot overwrite the newer one.
        if (requestSubscription != null) {
            requestSubscription.unsubscribe();
            requestSubscription = null;
        }

        // combineLatest calls the combiner only after both requests have emitted, so onResponses
        // always gets a downloads and a revenue response together.
        requestSubscription = Observable.combineLatest(
                createDownloadsRequest(service),
                createRevenueRequest(service),
                (downloads, revenues) -> onResponses(downloads, revenues)
        )
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(this::onResponsesLoaded, this::onError);
    }

    private Object onResponses(IntHistoryResponse download, IntHistoryResponse revenue) {
        this.downloadResponse = (T) download;
        this.revenueResponse = (T) revenue;
        return null;
    }

    @Override
    protected void notifyLoadingState(int currentState, int errorCode) {
        super.notifyLoadingState(currentState, errorCode);
    }

    private void onResponsesLoaded(Object result) {
        mergeResponses();
    }

    private void mergeResponses() {
        // The flag is cleared before the null check so isLoading turns false even when nothing is
        // delivered.
        requestSubscription = null;
        if (downloadResponse == null || revenueResponse == null) {
            return;
        }
        IntHistoryResponse.adjustDateRange(downloadResponse, revenueResponse);
        // A whole-contract daily range with more than 90 points is merged into months for both
        // series, keeping them aligned.
        if (filter.dateType == 3 && downloadResponse.getSize() > 90) {
            downloadResponse.mergeByMonth();
            revenueResponse.mergeByMonth();
        }
        revenueResponse.initProperties(IntHistoryResponse.ResponseType.REVENUE_RESPONSE);
        downloadResponse.initProperties(IntHistoryResponse.ResponseType.DOWNLOAD_RESPONSE);
        // Notify revenue response first
        notifyLoadedData(revenueResponse);
        notifyLoadedData(downloadResponse);
    }

    private void onError(Throwable throwable) {
        // Both stored responses are dropped; HTTP failures report the status code and the parsed
        // server error code, other failures report 0 and 0.
        downloadResponse = revenueResponse = null;
        requestSubscription = null;
        if (throwable instanceof retrofit2.HttpException) {
            Response<?> response = ((retrofit2.HttpException) throwable).response();
            notifyLoadingState(response.code(), ErrorCodeParser.parseErrorCode(response.errorBody()));
        } else {
            notifyLoadingState(0, 0);
        }
    }

    private boolean hasContracts() {
        return contracts != null;
    }

    public abstract String getFilterSummary();

    protected abstract Observable<T> createDownloadsRequest(IntelligenceService service);

    protected abstract Observable<T> createRevenueRequest(IntelligenceService service);

    protected abstract String getProductName();

    protected abstract String getCompanyName();

    protected abstract void bindHeaderIcon(HeaderInfoLayout headerInfoLayout);
}

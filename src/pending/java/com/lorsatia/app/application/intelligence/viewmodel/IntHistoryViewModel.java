/*
 * Loads paired download and revenue histories for one product and publishes them to listeners once
 * both arrive. Subclasses supply the two requests, the header texts and the icon. This class
 * builds the filter, the date range that subclasses read from startDate and endDate, and the
 * request state. buildFilter reads the saved filter for filterSource, checks it against the
 * contract, computes the date range and saves it back, and refreshFilter reloads only when the
 * result differs. loadData sends both requests together, applyResponses publishes them, and
 * handleError clears them.
 */
package com.lorsatia.app.application.intelligence.viewmodel;

import android.content.Context;

import com.lorsatia.app.R;
import com.lorsatia.app.data.api.ErrorCodeParser;
import com.lorsatia.app.data.api.SchedulerProvider;
import com.lorsatia.app.data.api.ServiceFactory;
import com.lorsatia.app.application.intelligence.api.IntelligenceService;
import com.lorsatia.app.application.intelligence.model.Contract;
import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.IntHistoryResponse;
import com.lorsatia.app.framework.filter.FilterDefaults;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.utils.DateCalculator;
import com.lorsatia.app.framework.utils.ArrayUtils;
import com.lorsatia.app.framework.view.HeaderInfoLayout;
import com.lorsatia.app.framework.viewmodel.BaseViewModel;
import com.lorsatia.app.framework.viewmodel.ViewModelListener;

import org.joda.time.LocalDate;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscription;

public abstract class IntHistoryViewModel<T extends IntHistoryResponse>
    extends BaseViewModel<IntHistoryResponse, ViewModelListener<IntHistoryResponse>> {
    protected FilterDefaults.FilterType filterSource = FilterDefaults.FilterType.INT_STORE;
    protected Filter filter;

    protected Context context;

    private ContractList contractList;

    private IntelligenceService service;

    private T downloadResponse;
    private T revenueResponse;
    /**
     * Non-null while a load is in flight; applyResponses and handleError both reset it, and
     * isRequestPending reads it.
     */
    private Subscription subscription;

    protected String startDate;
    protected String endDate;

    T getDownloadResponse() {
        return downloadResponse;
    }

    T getRevenueResponse() {
        return revenueResponse;
    }

    IntHistoryViewModel(Context context, ContractList contractList) {
        this.context = context;
        this.contractList = contractList;

        service = ServiceFactory.create(IntelligenceService.class);
    }

    public ContractList getContractList() {
        return contractList;
    }

    private void handleError(Throwable throwable) {
        downloadResponse = null;
        revenueResponse = null;
        subscription = null;

        // For HTTP errors, the status code and a code parsed from the error body are passed on;
        // any other failure is reported as 0, 0.
        if (throwable instanceof HttpException) {
            Response<?> error = ((HttpException)throwable).response();
            notifyLoadFailed(error.code(), ErrorCodeParser.parse(error.errorBody()));
        } else {
            notifyLoadFailed(0, 0);
        }
    }

    private void applyResponses() {
        subscription = null;

        if (downloadResponse != null && revenueResponse != null) {
            IntHistoryResponse.adjustDateRange(downloadResponse, revenueResponse);

            // With date type 3, requests always ask for daily data (see getGranularity), so a
            // result longer than 90 points is folded into months here; both responses are merged
            // so that their points stay aligned.
            if (filter.dateType == 3 && downloadResponse.getSize() > 90) {
                downloadResponse.mergeByMonth();
                revenueResponse.mergeByMonth();
            }

            revenueResponse.initProperties(IntHistoryResponse.ResponseType.REVENUE_RESPONSE);
            downloadResponse.initProperties(IntHistoryResponse.ResponseType.DOWNLOAD_RESPONSE);

            // Revenue is announced before downloads, so listeners receive two separate
            // notifications per load.
            notifyDataChanged(revenueResponse);
            notifyDataChanged(downloadResponse);
        }
    }

    abstract protected Observable<T> createDownloadRequest(IntelligenceService service);
    abstract protected Observable<T> createRevenueRequest(IntelligenceService service);

    private boolean hasContractList() {
        return contractList != null;
    }

    public boolean isRequestPending() {
        return subscription != null;
    }

    @Override
    protected void loadData() {
        // Without a contract list there is nothing to query, so no request is sent and no listener
        // is notified.
        if (!hasContractList()) {
            return;
        }

        // An earlier request still in flight is cancelled, so its late result cannot overwrite the
        // responses of this newer one.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }

        // Both requests go to Observable.a with a combiner that only stores the pair; its null
        // return is ignored, and applyResponses then reads the stored fields.
        subscription = Observable.a(
            createDownloadRequest(service),
            createRevenueRequest(service),
            (downloadResponse, revenueResponse) -> {
                this.downloadResponse = downloadResponse;
                this.revenueResponse = revenueResponse;

                return null;
            })
            .b(SchedulerProvider.io())
            .a(SchedulerProvider.mainThread())
            .subscribe(
                o -> applyResponses(),
                this::handleError
            );
    }

    @Override
    protected void notifyLoadFailed(int primary, int secondary) {
        super.notifyLoadFailed(primary, secondary);
    }

    protected String getGranularity() {
        if (filter.dateType == 3) {
            return "daily";
        }

        return filter.getGranularityText();
    }

    String getDevice() {
        String device = filter.device;

        // Returns "all" only for "ios"; any other value, including null, passes through unchanged.
        return (filter.device != null && filter.device.equals("ios"))
            ? "all"
            : device;
    }

    protected abstract String getTitle();
    protected abstract String getSubtitle();

    public abstract String getFilterText();

    public void bindHeader(HeaderInfoLayout infoLayout) {
        infoLayout.setHeaderTitle(getTitle());
        infoLayout.setLine1Info(getSubtitle());
        infoLayout.setLine2Info(getFilterText());

        applyHeaderIcon(infoLayout);
    }

    protected abstract void applyHeaderIcon(HeaderInfoLayout infoLayout);

    protected Filter buildFilter() {
        if (contractList == null) { return null; }

        Filter filter = new Filter(filterSource);

        if (filter.market.equals(Market.ALL_ANDROID.toString())) {
            filter.market = Market.GOOGLE_PLAY.toString();
        }

        Contract contract = contractList.getContractByCriteria(
            filter.market,
            filter.device
        );

        final String[] dateItems = context.getResources().getStringArray(
            R.array.sal_filter_date_item_id_array
        );
        // A stored date type that is not in the resource's id list is reset to type 1, and its
        // custom start and end dates are dropped. This means an unknown value never reaches
        // applyDateRange's default branch.
        if (!ArrayUtils.contains(filter.dateType, dateItems, true)) {
            filter.dateType = 1;
            filter.startDate = null;
            filter.endDate = null;
        }

        filter.adjustGranularity();
        filter.adjustCountry(
            UserProfileModel.getInstance().getPreferredCountry(),
            contract.getCountries()
        );

        // Runs after the granularity is adjusted, because applyDateRange rounds the start date by
        // filter.granularity.
        applyDateRange(filter, contract);

        filter.save(filterSource);

        return filter;
    }

    private void applyDateRange(Filter filter, Contract contract) {
        String contractEndDate = contract.getEndDate();
        LocalDate endDate = LocalDate.parse(contractEndDate);

        String startDate;

        // Preset date types end at the contract end date, others use the filter's own range
        switch (filter.dateType) {
            // Each preset counts back from the contract end date E, which is included. Type 1
            // starts at E minus 6 days, seven days in all; type 2 starts at E minus 29 days,
            // thirty days in all.
            case 1:
                startDate = endDate.minusDays(6)
                    .toString();
                break;
            case 2:
                startDate = endDate.minusDays(29)
                    .toString();
                break;
            case 3:
                startDate = contract.getStartDate();
                break;
            case 6:
                startDate = endDate.minusDays(89)
                    .toString();
                break;
            case 13:
                startDate = endDate.minusYears(1)
                    .toString();
                break;
            // Any other type keeps the filter's own start and end, so a null start stays null and
            // skips the clamp below.
            default:
                startDate = filter.startDate;
                contractEndDate = filter.endDate;
                break;
        }
        IntHistoryViewModel.this.startDate = startDate;
        IntHistoryViewModel.this.endDate = contractEndDate;

        // Dates are compared as strings. For the year-month-day text that LocalDate produces, this
        // order matches calendar order, and a start before the contract start is moved up to it.
        if (IntHistoryViewModel.this.startDate != null
            && IntHistoryViewModel.this.startDate
            .compareTo(
                contract.getStartDate()
            ) < 0) {
            IntHistoryViewModel.this.startDate = contract.getStartDate();
        }

        IntHistoryViewModel.this.startDate = DateCalculator.adjustStartDate(
            filter.granularity,
            IntHistoryViewModel.this.startDate
        );
    }

    public void refreshFilter() {
        Filter newFilter = buildFilter();
        if (newFilter == null) { return; }

        // filter must already be set, since equals is called on it; an unchanged filter triggers
        // no request.
        if (!filter.equals(newFilter)) {
            filter = newFilter;

            reload();
        }
    }

    public Filter getFilter() {
        return filter;
    }

    public void setMetric(String metric) {
        filter.metric = metric;
    }
}

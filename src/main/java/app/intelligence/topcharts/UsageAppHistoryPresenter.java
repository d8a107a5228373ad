/*
 * Loads the usage history of one product and hands it to the loader's view. buildFilter derives
 * the filter from the list type and the product's platform. When a contract list exists, it also
 * uses the contract's date range and countries, and sets startDate and endDate as a side effect.
 * fetchData sends the request and keeps at most one subscription live. onResponse or onError then
 * clears the subscription, stores or drops data, and notifies the view. refreshFilter reloads only
 * when the rebuilt filter differs from the current one.
 */
package app.intelligence.topcharts;

import android.content.Context;

import app.charts.BaseView;
import app.charts.ObservableLoader;
import app.analytics.FilterPreferences.FilterKey;
import app.network.ErrorCodeParser;
import app.network.SchedulerProvider;
import app.network.ServiceFactory;

import com.lorsatia.app.R;
import com.lorsatia.app.application.intelligence.api.UsageService;
import com.lorsatia.app.application.intelligence.model.ContractDateRange;
import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.UsageAppHistoryResponse;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.utils.DateRanges;
import com.lorsatia.app.framework.utils.FormatUtils;

import retrofit2.HttpException;

import rx.Subscription;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

public class UsageAppHistoryPresenter extends ObservableLoader<UsageAppHistoryResponse, BaseView<UsageAppHistoryResponse>> {
    private ContractList contractList;
    private Subscription subscription;
    private Product product;
    private Context context;
    /**
     * This field is replaced as a whole by refreshFilter. The startDate and endDate fields are
     * computed alongside it by applyDateRange.
     */
    public Filter filter;
    private FilterKey listType;
    private String startDate;
    private String endDate;


    UsageAppHistoryPresenter(Context context, ContractList contractList, Product product, FilterKey filterKey) {
        this.listType = filterKey;
        this.context = context;
        this.product = product;
        this.contractList = contractList;

        filter = buildFilter();
    }

    private void onError(Throwable throwable) {
        // After a failed load, data stays null.
        data = null;
        subscription = null;

        if (throwable instanceof HttpException) {
            HttpException exception = (HttpException) throwable;
            // HTTP failures report the status code together with the code parsed from the error
            // body. Any other failure reports 0 for both.
            notifyLoadingState(exception.code(),
                    ErrorCodeParser.parseErrorCode(exception.response().errorBody()));
        }
        else {
            notifyLoadingState(0, 0);
        }
    }

    private boolean hasContracts() {
        return contractList != null;
    }

    private void onResponse(UsageAppHistoryResponse response) {
        subscription = null;
        data = response;

        // The day count depends on the current date type. For example, date type 2 gives 30.
        data.initProperties(granularityDays(filter.dateType));
        notifyLoadedData(data);
    }

    private int granularityDays(int dateType) {
        switch (dateType) {
            case -1:
                return 0;
            case 1:
                return 7;
            case 2:
                return 30;
            case 6:
                return 90;
            case 13:
                return 12;
            default:
                return 0;
        }
    }

    private Filter buildFilter() {
        Filter filter = new Filter(listType);
        filter.market = product.platform;

        // A date type missing from the id array falls back to date type 1 with its explicit dates
        // cleared. Date type 1 then takes the default branch of applyDateRange.
        if (!FormatUtils.containsOrAll(filter.dateType, context.getResources().getStringArray(R.array.sal_filter_date_item_id_array), true)) {
            filter.dateType = 1;
            filter.startDate = null;
            filter.endDate = null;
        }
        // As in IntHistoryLoader: the granularity follows the date type, whose start applyDateRange counts.
        filter.adjustGranularity();

        // Without a contract list, country and dates stay as they are, and fetchData sends no
        // request.
        if (hasContracts()) {
            ContractDateRange dateRange = this.contractList.getContractDateRangeByCriteria(filter.market, filter.device);
            filter.adjustCountry(UserProfileModel.getInstance().getPreferredCountry(),
                    this.contractList.getCountries());

            applyDateRange(filter, dateRange);
        }

        return filter;
    }

    private void applyDateRange(Filter filter, ContractDateRange dateRange) {
        switch (filter.dateType) {
            case -1:
                startDate = filter.startDate;
                endDate = filter.endDate;
                break;
            case 3:
                startDate = DateRanges.formatPeriodStart(filter.granularity, dateRange.getStartDate());
                endDate = null;
                break;
            default:
                // Other date types anchor 30 days before the contract end. For a contract end D,
                // the anchor is midnight of D minus 30 days, and the start is that date type's
                // period start counted back from the anchor. LocalDate.parse needs an ISO date.
                // The local endDate shadows the field, which is why the field is reset through
                // this.endDate.
                LocalDateTime endDate = LocalDate.parse(dateRange.getEndDate()).minusDays(30)
                        .toLocalDateTime(LocalTime.MIDNIGHT);

                startDate = FormatUtils.formatDate(DateRanges.getPeriodStartTime(filter.dateType, endDate,
                        filter.granularity).toDate());
                this.endDate = null;

                break;
        }
    }

    public String getPlatform() {
        return product.platform;
    }

    public boolean isLoading() {
        return subscription != null;
    }

    public void refreshFilter() {
        // buildFilter recomputes startDate and endDate even when the new filter turns out equal
        // and no reload happens.
        Filter filter = buildFilter();
        if (filter == null)
            return;

        if(!this.filter.equals(filter)) {
            this.filter = filter;
            load();
        }
    }

    public Filter getFilter() {
        return filter;
    }

    @Override
    protected void fetchData() {
        if (!hasContracts())
            return;

        UsageService service = ServiceFactory.createPrimaryService(UsageService.class);

        // Earlier requests are cancelled first, so a slower stale response cannot replace the new
        // one.
        cancelSubscription();

        // Google Play products are queried with the all-Android market, and any other market is
        // sent as it is.
        String market = Market.GOOGLE_PLAY.toString().equals(product.market) ? Market.ALL_ANDROID.toString() : product.market;

        subscription = service
                .getAppHistory(market, product.productId,
                        filter.getSingleCountry(),
                        "all",
                        filter.getGranularityText(),
                        startDate,
                        endDate)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(this::onResponse, this::onError);
    }

    public void cancelSubscription() {
        // The field is cleared here only when an active subscription is cancelled. Completed
        // requests are cleared by onResponse and onError.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public ContractList getContractList() {
        return contractList;
    }
}

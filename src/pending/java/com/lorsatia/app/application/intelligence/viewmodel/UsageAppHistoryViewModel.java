/*
 * Loads the usage history of a single product from the usage service for a filter derived from the
 * product and contract list. createFilter() validates the date type, fits the country to the
 * contract and the user's preferred country, and sets startDate and endDate, which loadData() then
 * sends. updateFilter() rebuilds and reloads only when the result differs. The subscription field
 * is both the cancel handle and the loading flag, so success, error and cancel all clear it.
 */
package com.lorsatia.app.application.intelligence.viewmodel;

import android.content.Context;

import com.lorsatia.app.R;
import com.lorsatia.app.net.api.ErrorBodyParser;
import com.lorsatia.app.net.api.RxSchedulers;
import com.lorsatia.app.net.api.ServiceFactory;
import com.lorsatia.app.application.intelligence.api.UsageService;
import com.lorsatia.app.application.intelligence.model.Contract;
import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.UsageAppHistoryResponse;
import com.lorsatia.app.framework.filter.FilterDefaults;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.utils.ArrayUtils;
import com.lorsatia.app.framework.utils.DateCalculator;
import com.lorsatia.app.framework.viewmodel.BaseViewModel;
import com.lorsatia.app.framework.viewmodel.ViewModelListener;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscription;

public class UsageAppHistoryViewModel extends BaseViewModel<UsageAppHistoryResponse, ViewModelListener<UsageAppHistoryResponse>> {

    public Filter filter;
    private Subscription subscription;
    /**
     * The constructor always replaces this initial value with its argument.
     */
    private FilterDefaults.FilterType filterType = FilterDefaults.FilterType.INT_USAGE;
    private Context context;
    private Product product;
    private ContractList contractList;
    private String startDate, endDate;
    private boolean filterChanged;

    public UsageAppHistoryViewModel(Context context, ContractList contractList, Product product, FilterDefaults.FilterType filterType) {
        this.filterType = filterType;
        this.context = context;
        this.product = product;
        this.contractList = contractList;
        // Besides returning the filter, this call sets startDate and endDate when a contract list
        // is present.
        filter = createFilter();
    }

    public ContractList getContractList() {
        return contractList;
    }

    public String getPlatform() {
        return product.platform;
    }

    @Override
    protected void loadData() {
        // Without a contract list, no request is made and no listener is notified.
        if (!hasContractList()) {
            return;
        }
        UsageService service = ServiceFactory.create(UsageService.class);
        // Cancelling first keeps an earlier response from replacing data after this newer request.
        cancelRequest();
        // A product on the Google Play market is queried under the all-Android market string;
        // other markets pass through unchanged.
        subscription = service.getAppHistory(Market.GOOGLE_PLAY.toString().equals(product.market) ? Market.ALL_ANDROID.toString() : product.market,
                product.productId, filter.getSingleCountry(), "all", filter.getGranularityText(), startDate, endDate)
                .b(RxSchedulers.backgroundScheduler())
                .a(RxSchedulers.mainScheduler())
                .a(response -> {
                    // The subscription is cleared before listeners run, so isLoading() already
                    // returns false inside their callbacks.
                    subscription = null;
                    data = response;
                    // The response is given the day count for the current date type, which is 0
                    // for types without a mapping.
                    data.initProperties(getDateRangeDays(filter.dateType));
                    notifyDataChanged(data);
                }, throwable -> {
                    handleError(throwable);
                });
    }

    public void cancelRequest() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            // Nulling the field makes isLoading() false once a request is cancelled.
            subscription = null;
        }
    }

    public boolean isLoading() {
        return subscription != null;
    }

    private void handleError(Throwable throwable) {
        // Any failure clears both data and the loading state. HTTP errors report the response code
        // and parsed error code, and others report 0 with error code 0.
        data = null;
        subscription = null;
        if (throwable instanceof HttpException) {
            HttpException e = (HttpException) throwable;
            notifyLoadFailed(e.response().code(), ErrorBodyParser.parseErrorCode(e.response().errorBody()));
        } else {
            notifyLoadFailed(0, 0);
        }
    }

    public Filter getFilter() {
        return filter;
    }

    public void updateFilter() {
        Filter newFilter = createFilter();
        if (newFilter == null) {
            return;
        }
        // A reload happens only when the rebuilt filter differs, although createFilter has already
        // recomputed startDate and endDate either way.
        if (!filter.equals(newFilter)) {
            this.filter = newFilter;
            reload();
        }
    }

    private Filter createFilter() {
        Filter newFilter = new Filter(filterType);
        // The filter market always comes from the product's platform, whatever was saved for this
        // filter type.
        newFilter.market = product.platform;
        if (!ArrayUtils.containsId(newFilter.dateType, context.getResources().getStringArray(R.array.sal_filter_date_item_id_array), true)) {
            // date is valid if it is in date item array
            newFilter.dateType = 1;
            newFilter.startDate = null;
            newFilter.endDate = null;
        }
        filterChanged = false;

        if (hasContractList()) {
            Contract contract = contractList.getContractByCriteria(newFilter.market, newFilter.device);
            // The country is fitted to the user's preferred country within the countries of the
            // contract for this platform and device.
            newFilter.adjustCountry(UserProfileModel.getInstance().getPreferredCountry(), contract.getCountries());
            updateDateRange(newFilter, contract);
        }
        return newFilter;
    }

    /**
     * Uses the contract's start date unless a custom date range is selected
     */
    private void updateDateRange(Filter filter, Contract contract) {
        // Date type -1 means a custom range, which is used as stored. Otherwise the start is
        // aligned from the contract start for the granularity, and a null end date is sent with
        // the request.
        if (filter.dateType != -1) {
            startDate = DateCalculator.alignStartDate(filter.granularity, contract.getStartDate());
            endDate = null;
        } else {
            startDate = filter.startDate;
            endDate = filter.endDate;
        }
    }

    private boolean hasContractList() {
        return contractList != null;
    }

    private int getDateRangeDays(int dateType) {
        // Maps date types 1, 2, 6 and 13 to 7, 30, 90 and 12; every other type falls through to 0.
        switch (dateType) {
            case 1:
                return 7;
            case 2:
                return 30;
            case 6:
                return 90;
            case 13:
                return 12;
        }
        return 0;
    }
}

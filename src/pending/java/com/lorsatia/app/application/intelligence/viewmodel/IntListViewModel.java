/*
 * Drives a paged intelligence ranking list whose filter depends on the user's contracts. The
 * constructor gets a contract model from the subclass and observes it, and refresh() asks that
 * model to reload. When update() receives a ContractList, it stores it, builds and saves a
 * corrected Filter, and tells listeners. After that, loadData() issues the subclass request,
 * merges each page into data through the Paginator off the main thread, and delivers the result on
 * the main scheduler. Subclass requests read filter, startDate, endDate and pager, so a load needs
 * a filter already built from a contract list.
 */
package com.lorsatia.app.application.intelligence.viewmodel;

import android.content.Context;

import com.lorsatia.app.net.api.ErrorBodyParser;
import com.lorsatia.app.net.api.RxSchedulers;
import com.lorsatia.app.net.api.ServiceFactory;
import com.lorsatia.app.application.intelligence.api.IntelligenceService;
import com.lorsatia.app.application.intelligence.model.Contract;
import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.IntTopResponse;
import com.lorsatia.app.application.intelligence.model.IntelligenceContractModel;
import com.lorsatia.app.framework.filter.FilterDefaults;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.model.LoadMoreable;
import com.lorsatia.app.framework.utils.ArrayUtils;
import com.lorsatia.app.framework.utils.DateCalculator;
import com.lorsatia.app.framework.utils.DateFormatter;
import com.lorsatia.app.framework.utils.Paginator;
import com.lorsatia.app.framework.viewmodel.BaseViewModel;

import java.util.Observable;
import java.util.Observer;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscription;

public abstract class IntListViewModel<T extends IntTopResponse> extends BaseViewModel<T, IntListListener<T>> implements LoadMoreable, Observer {

    /**
     * Formatted dates sent with each request, set by buildFilter: either the filter's explicit
     * range or a range derived from the contract's end date.
     */
    protected String startDate, endDate;
    /**
     * Page state shared by all loads: restart() resets it, while loadMoreData() keeps it so the
     * next request asks for the following page.
     */
    protected Paginator pager;
    protected ContractList contractList;
    protected Filter filter;
    /**
     * Holds the in-flight request so a new load can cancel it before starting.
     */
    private Subscription subscription;
    private IntelligenceContractModel contractModel;
    protected Context context;

    public IntListViewModel(Context context) {
        // The context is passed as a parameter because this.context is still unset here; a
        // subclass override runs before the subclass's own constructor body.
        contractModel = createContractModel(context);
        contractModel.addObserver(this);
        this.context = context;
        pager = new Paginator();
    }

    public ContractList getContractList() {
        return contractList;
    }

    public Filter getFilter() {
        return filter;
    }

    @Override
    protected void loadData() {
        // Cancelling the previous request keeps an older response from merging into data after a
        // newer one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = createRequest(ServiceFactory.create(IntelligenceService.class))
                .map(response -> pager.mergePage(data, response))
                .subscribeOn(RxSchedulers.backgroundScheduler())
                .observeOn(RxSchedulers.mainScheduler())
                .subscribe(response -> {
                    data = response;
                    notifyDataChanged(response);
                }, throwable -> handleError(throwable));
    }

    private void handleError(Throwable throwable) {
        if (throwable instanceof HttpException) {
            // Only HTTP failures clear the loaded data; other errors keep it and report code 0
            // with error code 0.
            data = null;
            HttpException e = (HttpException) throwable;
            notifyLoadFailed(e.code(), ErrorBodyParser.parseErrorCode(e.response().errorBody()));
        } else {
            notifyLoadFailed(0, 0);
        }
    }

    public void refresh() {
        contractModel.refreshContract();
    }

    @Override
    public void update(Observable o, Object arg) {
        // A null argument counts as a contract failure, so each listener gets onContractError(0);
        // arguments of other types are ignored.
        if (arg == null) {
            for (IntListListener<T> listener : listeners) {
                listener.onContractError(0);
            }
        } else if (arg instanceof ContractList) {
            contractList = (ContractList) arg;
            // The filter is rebuilt before listeners hear of the new list, so getFilter() already
            // reflects it inside their callbacks.
            filter = buildFilter();
            for (IntListListener<T> listener : listeners) {
                listener.onContractListLoaded(contractList);
            }
        }
    }

    /**
     * A filter is usable only when market, device, feed, single country and category are all set,
     * the device has a contract, and the subclass accepts the date type.
     */
    private boolean isFilterValid(Filter filter, ContractList contractList) {
        return (filter.market != null) &&
                (filter.device != null) &&
                (filter.feed != null) &&
                (filter.getSingleCountry() != null) && (filter.category != null) &&
                contractList.hasContract(filter.device) &&
                isDateTypeSupported(filter.dateType);
    }

    protected Filter buildFilter() {
        Filter filter = new Filter(getListType());
        // If any check fails, every field is replaced by the contract defaults together, with the
        // subclass default date type, rather than repairing only the bad field.
        if (!isFilterValid(filter, contractList)) {
            filter.market = contractList.getDefaultMarket();
            filter.device = contractList.getDefaultDevice();
            filter.feed = contractList.getDefaultFeed();
            filter.setCountry(contractList.getDefaultCountry());
            filter.category = contractList.getDefaultCategory();
            filter.dateType = getDateType();
        }

        // Granularity follows the date type. Types 0, 1 and 2 give 0, type 4 gives 1 and type 5
        // gives 2. Any other type keeps the filter's existing granularity, so a subclass default
        // of 4 yields granularity 1.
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
            default:
                break;
        }

        // Country and category are narrowed to what this market/device contract offers, falling
        // back to the contract's defaults.
        Contract contract = contractList.getContractByCriteria(filter.market, filter.device);
        filter.validateSingleCountry(contract.getCountries(), contract.getDefaultCountry());
        if (!contract.getCategories().contains(filter.category)) {
            filter.category = contract.getDefaultCategory();
        }

        // The corrected filter is saved under the same list type it was read with, so every later
        // build of that type sees these corrections.
        filter.save(getListType());
        // Without an explicit start date, the range ends at midnight of the contract end date, and
        // the start is computed back from date type and granularity.
        if (filter.startDate == null && contractList != null) {
            // derive the date range from the contract's end date
            LocalDateTime endDate = LocalDate.parse(contract.getEndDate()).toLocalDateTime(LocalTime.MIDNIGHT);
            this.startDate = ArrayUtils.formatDate(DateCalculator.calculateStartDate(filter.dateType, endDate, filter.granularity).toLocalDate());
            this.endDate = ArrayUtils.formatDate(endDate.toLocalDate());
        } else {
            this.startDate = filter.startDate;
            this.endDate = filter.endDate;
        }

        return filter;
    }

    public void restart() {
        pager.reset();
        reload();
    }

    @Override
    public void loadMoreData() {
        reload();
    }

    @Override
    public boolean hasMoreData() {
        return pager.hasMore();
    }

    /**
     * Rebuilding also rewrites startDate and endDate even when the filter is unchanged; the caller
     * decides whether to restart after a true result.
     */
    public boolean updateFilterIfChanged() {
        Filter newFilter = buildFilter();
        if (!filter.equals(newFilter)) {
            filter = newFilter;
            return true;
        } else {
            return false;
        }
    }

    public String getDateRangeString(Context context) {
        // Before data arrives, the range comes from the filter's date type and dates. Once loaded,
        // it uses the response's own dates with date type -1. It returns null until a filter
        // exists.
        if (data == null && filter != null) {
            return DateFormatter.formatDateRange(context, filter.dateType, null, filter.startDate, filter.endDate, filter.granularity);
        } else if (data != null && filter != null) {
            return DateFormatter.formatDateRange(context, -1, null, data.startDate, data.endDate, filter.granularity);
        }
        return null;
    }

    public int getActionBarIconResId() {
        // Needs a filter, so it must not be called before the contract list has loaded.
        return Market.fromString(filter.market).getIconResourceActionbar();
    }

    /*
        Methods that subclass must implements
     */
    public abstract IntelligenceContractModel createContractModel(Context context);
    public abstract rx.Observable<T> createRequest(IntelligenceService service);
    public abstract FilterDefaults.FilterType getListType();
    public abstract String getFilterString(Context context);
    protected abstract int getDateType();
    /**
     * By default every date type is accepted; an override that rejects the saved type makes
     * buildFilter fall back to all defaults.
     */
    protected boolean isDateTypeSupported(int dateType) { return true; }
}

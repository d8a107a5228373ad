/*
 * Loads one account's product list and then its sales for the chosen date range, and reports each
 * step to AppsViewModelListener instances. initFilter reads the saved list filter, fills the
 * inherited date, country and query fields, and runs applyDateRange, so it must run before any
 * request. loadData fetches the products, copies account details into each product, reports them,
 * and only then starts the sales stage. That stage requests the current and previous periods
 * together and hands the results out once both have arrived.
 */
package com.lorsatia.app.application.analytics.viewmodel;

import android.content.Context;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.api.RxAnalyticsProductsService;
import com.lorsatia.app.application.analytics.api.RxSalesService;
import com.lorsatia.app.application.analytics.model.Account;
import com.lorsatia.app.application.analytics.model.ProductList;
import com.lorsatia.app.application.analytics.model.SalesData;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.CountryUtils;
import com.lorsatia.app.framework.utils.DateRanges;
import com.lorsatia.app.framework.utils.FormatUtils;

import app.analytics.FilterPreferences;
import app.network.ErrorCodeParser;
import app.network.SchedulerProvider;
import app.network.ServiceFactory;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Actions;

public class AppsViewModel extends BaseSalesViewModel<AppsViewModelListener> {

    private Context context;
    private Account account;
    private Filter filter;
    private Subscription productsSubscription;
    private Subscription salesSubscription;
    /**
     * These hold the results of the last zip until dispatchSales hands them out; both are cleared
     * before each new sales load.
     */
    private SalesData currentSales;
    private SalesData previousSales;

    public AppsViewModel(Context context, Account account) {
        this.account = account;
        this.context = context;
        this.filter = initFilter();
    }

    private Filter initFilter() {
        Filter filter = new Filter(FilterPreferences.FilterKey.AN_LIST);

        if (!FormatUtils.containsOrAll(filter.dateType, context.getResources().getStringArray(R.array.filter_date_item_id_array), true)) {
            // current date type is not supported, reset it to the default date type
            filter.dateType = 0;
            filter.startDate = null;
            filter.endDate = null;
            // The reset is saved under the same key, so the next Filter read gets type 0 with no
            // custom dates.
            filter.save(FilterPreferences.FilterKey.AN_LIST);
        }

        // The breakdown is fixed to product, and the account's last sales date anchors the
        // relative ranges that applyDateRange computes.
        dateQuery = SalesDataQuery.newBuilder()
                .setDateType(filter.dateType)
                .setStartDate(filter.startDate)
                .setEndDate(filter.endDate)
                .setCountry(filter.getSingleCountry())
                .setBreakDown("product")
                .setLastSalesDate(account.getLastSalesDate())
                .build();
        startDate = filter.startDate;
        endDate = filter.endDate;
        country = filter.getSingleCountry();
        // A country that is not country-specific is dropped, so the sales requests send no
        // countries parameter.
        if (!CountryUtils.isCountrySpecific(country)) {
            country = null;
        }

        // This must follow the assignments above, because it derives periodStart and compareFrom
        // from startDate, endDate and the query's date type.
        applyDateRange();

        return filter;
    }

    @Override
    protected void loadData() {
        // Any previous product request is cancelled first. The map below runs on the io scheduler,
        // before the results reach the main thread.
        unsubscribeSafely(productsSubscription);
        productsSubscription = fetchProducts()
                .map(productList -> {
                    // fill in details that are missing from product result but provided by account
                    for (Product product : productList.products) {
                        product.publisherName = account.getPublisherName();
                        product.vertical = account.getVertical();
                        product.parentAccountId = account.getAccountId();
                    }
                    return productList;
                })
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(productList -> {
                            // first load products then sales data.
                            onProductsLoaded(productList);
                        },
                        throwable -> onProductsError(throwable));
    }

    private void onProductsLoaded(ProductList productList) {
        for (AppsViewModelListener listener : listeners) {
            listener.onProductsLoaded(productList);
        }

        // Sales are requested only after listeners have the product list, so a failed product
        // request means no sales request at all.
        loadSales();
    }

    private void loadSales() {
        // reset
        unsubscribeSafely(salesSubscription);
        currentSales = null;
        previousSales = null;

        // zip waits for both requests and only stores the results. On any failure dispatchSales
        // never runs; the sales are cleared and listeners are told of the failure.
        salesSubscription = Observable.zip(fetchCurrentSales(), fetchPreviousSales(),
                (currentSalesData, previousSalesData) -> {
                    this.currentSales = currentSalesData;
                    this.previousSales = previousSalesData;
                    return null;
                })
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(Actions.empty(), throwable -> {
                    // This subclass's onError only clears the sales fields, so listeners learn of
                    // a sales failure through onProductsError.
                    onError(throwable);
                    onProductsError(throwable);
                }, () -> {
                    dispatchSales();
                });
    }

    private void dispatchSales() {
        if (currentSales != null) setSalesData(currentSales);
        // fetchPreviousSales emits null when no earlier period applies, and that null is skipped
        // here.
        if (previousSales != null) publishSales(previousSales);
    }

    private Observable<ProductList> fetchProducts() {
        return ServiceFactory
                .createPrimaryService(RxAnalyticsProductsService.class)
                .getProductList(account.getAccountId());
    }

    private Observable<SalesData> fetchCurrentSales() {
        RxSalesService service = ServiceFactory.createPrimaryService(RxSalesService.class);
        // Requests compareFrom through endDate. With end day E, type 0 asks for E alone and type 1
        // for E-6 through E; when compareFrom is null, no start_date is sent.
        return service.getAccountSales(account.getAccountId(), compareFrom, endDate, country, currency, (String)dateQuery.getBreakDown().get());
    }

    private Observable<SalesData> fetchPreviousSales() {
        RxSalesService service = ServiceFactory.createPrimaryService(RxSalesService.class);
        int dateType = dateQuery.getDateType();
        String startDate, endDate;
        // Types -1 and 3 get no previous period; they emit null instead of calling the service, so
        // zip still receives two values.
        if (dateType != -1 && dateType != 3) {
            // The previous period ends the day before compareFrom. For example, with compareFrom
            // at E-6 for type 1, periodEnd is E-7, and DateRanges supplies the start.
            LocalDateTime periodEnd = LocalDate.parse(compareFrom).minusDays(1).toLocalDateTime(LocalTime.MIDNIGHT);
            LocalDateTime periodStart = DateRanges.getPeriodStartTime(dateType, periodEnd, 0);
            if (periodStart == null) {
                return Observable.just(null);
            }

            endDate = FormatUtils.formatLocalDate(periodEnd.toLocalDate());
            startDate = FormatUtils.formatLocalDate(periodStart.toLocalDate());
            return service.getAccountSales(account.getAccountId(), startDate, endDate, country, currency, (String)dateQuery.getBreakDown().get());
        }
        return Observable.just(null);
    }

    private void onProductsError(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException error = (HttpException) throwable;
            // An HTTP failure passes its status code and the code parsed from its error body; any
            // other failure reports 0 and 0.
            notifyFailure(error.response().code(), ErrorCodeParser.parseErrorCode(error.response().errorBody()));
        } else {
            notifyFailure(0, 0);
        }
    }

    private void notifyFailure(int statusCode, int messageId) {
        for (AppsViewModelListener listener : listeners) {
            listener.onProductsError(statusCode, messageId);
        }
    }

    @Override
    protected void onError(Throwable e) {
        // Unlike the base class, this does not notify listeners; the caller reports the failure
        // itself.
        rangeSales = null;
        rawSales = null;
        displaySales = null;
    }

    @Override
    protected void setSalesData(SalesData salesData) {
        // The full response becomes the raw, range and display data at once, with no slicing to
        // periodStart and no monthly aggregation. Listeners receive it through notifyDataChanged.
        rawSales = salesData;
        rawSales.initProperties(false);
        this.rangeSales = salesData;
        this.displaySales = salesData;
        notifyDataChanged(rawSales);
    }

    private void publishSales(SalesData salesData) {
        // Previous-period data goes only to onPreviousSalesLoaded and never into the inherited
        // sales fields.
        salesData.initProperties(false);
        for (AppsViewModelListener listener : listeners) {
            listener.onPreviousSalesLoaded(salesData);
        }
    }

    /**
     * The label is formatted from the stored filter, not from the dates recomputed by
     * applyDateRange.
     */
    public String getDateLabel() {
        return AppNavigator.formatFilterDate(context, filter.dateType, null, filter.startDate, filter.endDate, 0);
    }

    public void cancelRequests() {
        unsubscribeSafely(productsSubscription);
        unsubscribeSafely(salesSubscription);
    }

    /**
     * initFilter runs even when nothing changed, so the date fields are always recomputed. reload
     * runs only when there is an account and the saved filter differs; true means a reload was
     * triggered.
     */
    public boolean applyFilter() {
        Filter filter = initFilter();
        if (account != null && !this.filter.equals(filter)) {
            this.filter = filter;
            reload();
            return true;
        }
        return false;
    }

    public int getDateType() {
        return filter.dateType;
    }

    public String getFirstSalesDate() {
        return FormatUtils.formatDate(account.getFirstSalesDate());
    }

    public String getLastSalesDate() {
        return FormatUtils.formatDate(account.getLastSalesDate());
    }

    public Account getAccount() {
        return account;
    }

    public Filter getFilter() {
        return filter;
    }
}

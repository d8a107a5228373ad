/*
 * Loads one account's product list and sales for the date filter stored under the AN_LIST key, and
 * reports them to SalesDataListener listeners. fetchData requests the product list, copies account
 * details onto each product and notifies listeners. Only after that does loadSales zip the
 * selected period's sales with those of the period before, dispatching both once the zipped stream
 * completes. The constructor and refreshFilter call buildFilter, which rebuilds requestParam and
 * the inherited date fields through applyDateType. Failures in either stage are reported through
 * onSalesError.
 */
package com.lorsatia.app.application.analytics.viewmodel;

import android.content.Context;

import app.analytics.FilterPreferences;
import app.network.ErrorCodeParser;
import app.network.SchedulerProvider;
import app.network.ServiceFactory;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.model.Account;
import com.lorsatia.app.application.analytics.model.ProductList;
import com.lorsatia.app.application.analytics.model.SalesData;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.CountryUtils;
import com.lorsatia.app.framework.utils.DateRanges;
import com.lorsatia.app.framework.utils.FormatUtils;

import rx.Observable;
import rx.Subscription;

import rx.functions.Actions;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

import retrofit2.HttpException;

import com.lorsatia.app.application.analytics.api.RxAnalyticsProductsService;
import com.lorsatia.app.application.analytics.api.RxSalesService;

public class AccountSalesViewModel extends SalesViewModel<SalesDataListener> {
    /**
     * Each subscription is disposed before it is replaced, so a new load abandons the previous
     * request of the same stage.
     */
    private Subscription productSubscription;
    private Subscription salesSubscription;
    private Account account;
    private Filter filter;
    private Context context;
    /**
     * combineSales writes these fields and dispatchCachedSales reads them when the zipped stream
     * completes. A null value means that part is not dispatched.
     */
    private SalesData cachedSalesData;
    private SalesData cachedPreviousSales;

    public AccountSalesViewModel(Context context, Account account) {
        this.account = account;
        this.context = context;
        filter = buildFilter();
    }

    /**
     * Changes the products in place and returns the same list, so the method can be used inside
     * map.
     */
    private ProductList applyAccountInfo(ProductList productList) {
        for (Product product : productList.products) {
            product.publisherName = account.getPublisherName();
            product.vertical = account.getVertical();
            product.parentAccountId = account.getAccountId();
        }
        return productList;
    }

    /**
     * The null return is only zip's output item, and Actions.empty() drops it; the data travels
     * through the two fields instead.
     */
    private Object combineSales(SalesData salesData, SalesData compareSalesData) {
        cachedSalesData = salesData;
        cachedPreviousSales = compareSalesData;
        return null;
    }

    private void loadSales() {
        dispose(salesSubscription);
        // Cleared so a failed request leaves nothing to dispatch. Errors are reported, and
        // completion does not run after an error.
        cachedSalesData = null;
        cachedPreviousSales = null;
        // zip waits for one item from each source. fetchSalesData emits null when there is no
        // previous period, so the pair still forms and the comparison side is skipped later.
        salesSubscription = Observable.zip(fetchAccountSales(), fetchSalesData(),
                (sales, previousSales) -> combineSales(sales, previousSales))
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(Actions.empty(), ex -> onSalesError(ex),
                        () -> dispatchCachedSales());
    }

    // Sales of the period right before the selected one, used for comparison
    private Observable<SalesData> fetchSalesData() {
        RxSalesService salesApi = ServiceFactory.createPrimaryService(RxSalesService.class);
        int dateType = requestParam.getDateType();
        // For date types -1 and 3, no previous period is requested.
        if (dateType == -1 || dateType == 3) {
            return Observable.just(null);
        } else {
            // The previous period ends the day before startDate. If startDate is day D, endTime is
            // midnight of D minus one day, and DateRanges counts the period start back from there.
            LocalDateTime endTime = LocalDate.parse(startDate).minusDays(1).toLocalDateTime(LocalTime.MIDNIGHT);
            LocalDateTime startTime = DateRanges.getPeriodStartTime(dateType, endTime, 0);

            // When no start can be derived, the comparison is skipped rather than failing the zip.
            if (startTime == null) return Observable.just(null);

            String endDateText = FormatUtils.formatLocalDate(endTime.toLocalDate());
            String startDateText = FormatUtils.formatLocalDate(startTime.toLocalDate());
            // Uses the same account, country, currency and breakdown as the current request; only
            // the dates differ.
            return salesApi.getAccountSales(account.getAccountId(), startDateText, endDateText, country, currency, requestParam.getBreakDown().orNull());
        }
    }

    private Observable<ProductList> fetchProductList() {
        return ServiceFactory.createPrimaryService(RxAnalyticsProductsService.class).getProductList(account.getAccountId());
    }

    private Observable<SalesData> fetchAccountSales() {
        return ServiceFactory.createPrimaryService(RxSalesService.class)
                .getAccountSales(account.getAccountId(), startDate, endDate, country, currency, requestParam.getBreakDown().orNull());
    }

    private void notifyRequestError(int httpCode, int errorCode) {
        for (SalesDataListener listener : listeners) {
            listener.onRequestError(httpCode, errorCode);
        }
    }

    /**
     * Current sales go through onDataLoaded, which stores them and notifies loaded data. Previous
     * sales go to each listener's onSalesDataLoaded.
     */
    private void dispatchCachedSales() {
        if (cachedSalesData != null) {
            onDataLoaded(cachedSalesData);
        }

        if (cachedPreviousSales != null) {
            notifySalesLoaded(cachedPreviousSales);
        }
    }

    private void notifySalesLoaded(SalesData salesData) {
        salesData.initProperties(false);
        for (SalesDataListener listener : listeners) {
            listener.onSalesDataLoaded(salesData);
        }
    }

    private void onSalesError(Throwable ex) {
        // An HTTP failure passes its status code and the error code parsed from the body. Any
        // other failure is reported as 0 and 0.
        if (ex instanceof HttpException) {
            HttpException error = (HttpException) ex;
            notifyRequestError(error.response().code(),
                    ErrorCodeParser.parseErrorCode(error.response().errorBody()));
        } else {
            notifyRequestError(0, 0);
        }
    }

    private void onProductListReceived(ProductList productList) {
        for (SalesDataListener listener : listeners) {
            listener.onProductListLoaded(productList);
        }

        // The sales request starts only after the product list has arrived and listeners have seen
        // it, so a failed product list means no sales are requested.
        loadSales();
    }

    /**
     * Reads the filter stored under AN_LIST. If FormatUtils.containsOrAll does not find its date
     * type among the filter_date_item_id_array ids, the type is reset to 0 with no dates and saved
     * back. The builder throws if the single country or the account's last sales date is null.
     */
    private Filter buildFilter() {
        FilterPreferences.FilterKey key = FilterPreferences.FilterKey.AN_LIST;
        Filter filter = new Filter(key);
        if (!FormatUtils.containsOrAll(filter.dateType, context.getResources().getStringArray(R.array.filter_date_item_id_array), true)) {
            filter.dateType = 0;
            filter.startDate = null;
            filter.endDate = null;
            filter.save(key);
        }

        requestParam = SalesDataQuery.newBuilder()
                .setDateType(filter.dateType)
                .setStartDate(filter.startDate)
                .setEndDate(filter.endDate)
                .setCountry(filter.getSingleCountry())
                .setBreakDown("product")
                .setLastSalesDate(account.getLastSalesDate())
                .build();

        // applyDateType reads previousStartDate as the start of a custom range, so the filter's
        // start date goes there rather than into startDate.
        previousStartDate = filter.startDate;
        endDate = filter.endDate;
        country = filter.getSingleCountry();
        // A country that is not country-specific is sent as null.
        if (!CountryUtils.isCountrySpecific(country)) country = null;
        applyDateType();
        return filter;
    }

    /**
     * Clears the three data fields only; this model reports its errors through onSalesError.
     */
    @Override
    protected void onError(Throwable throwable) {
        rangeSalesData = null;
        salesData = null;
        displayedSalesData = null;
    }

    /**
     * Unlike the base version, no range cut or monthly aggregation is applied, so the whole
     * response is both the range data and the displayed data.
     */
    @Override
    protected void onDataLoaded(SalesData salesData) {
        this.salesData = salesData;
        this.salesData.initProperties(false);
        rangeSalesData = salesData;
        displayedSalesData = rangeSalesData;

        notifyLoadedData(this.salesData);
    }

    public void cancelRequests() {
        dispose(productSubscription);
        dispose(salesSubscription);
    }

    public Account getAccount() {
        return account;
    }

    public String getFilterDateText() {
        return AppNavigator.formatFilterDate(context, filter.dateType, null, filter.startDate, filter.endDate, 0);
    }

    public int getDateType() {
        return filter.dateType;
    }

    public String getFirstSalesDateText() {
        return FormatUtils.formatDate(account.getFirstSalesDate());
    }

    public String getLastSalesDateText() {
        return FormatUtils.formatDate(account.getLastSalesDate());
    }

    /**
     * buildFilter always runs and overwrites requestParam and the date fields. A reload starts
     * only when the account is set and the new filter differs, and the return value says whether
     * it started.
     */
    public boolean refreshFilter() {
        Filter newFilter = buildFilter();
        if (account != null && !filter.equals(newFilter)) {
            filter = newFilter;
            load();
            return true;
        }
        return false;
    }

    public Filter getFilter() {
        return filter;
    }

    @Override
    protected void fetchData() {
        dispose(productSubscription);
        productSubscription = fetchProductList().map(p -> applyAccountInfo(p))
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(productList -> onProductListReceived(productList),
                        ex -> onSalesError(ex));
    }
}

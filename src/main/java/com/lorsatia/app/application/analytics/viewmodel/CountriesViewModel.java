/*
 * Loads sales for one product through a SalesDataSource and, on request, the period just before it
 * for comparison. setQuery copies the start and end dates straight from the query, so, unlike
 * AppsViewModel, no applyDateRange runs here. loadData passes the result to setSalesData or
 * onError, and both clear loadSubscription. loadPreviousPeriod sends its result only to
 * SalesListener.onSalesData.
 */
package com.lorsatia.app.application.analytics.viewmodel;

import com.lorsatia.app.application.analytics.model.SalesData;
import com.lorsatia.app.application.analytics.model.SalesDataSource;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.DateRangeUtils;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.viewmodel.ViewModelListener;

import app.network.SchedulerProvider;

import rx.Subscription;
import rx.functions.Actions;

/**
 * Sales of one product. The data source, query and product must all be set before loadData
 * runs.
 */
public class CountriesViewModel extends BaseSalesViewModel<CountriesViewModel.SalesListener> {

    private SalesDataSource salesSource;
    private Product product;
    private Subscription loadSubscription;
    private Subscription periodSubscription;

    public void setDataSource(SalesDataSource salesSource) {
        this.salesSource = salesSource;
    }

    public void setQuery(SalesDataQuery query) {
        this.dateQuery = query;
        // loadData and loadPreviousPeriod both read these dates, so setQuery must be called before
        // either of them.
        this.startDate = (String) query.getStartDate().get();
        this.endDate = (String) query.getEndDate().get();
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    private void clearData() {
        this.rangeSales = null;
        this.rawSales = null;
    }

    @Override
    protected void setSalesData(SalesData salesData) {
        // The response is used whole as the raw, display and range data, with no slicing to a
        // period and none of the base class's monthly aggregation.
        rawSales = salesData;
        rawSales.initProperties(false);
        displaySales = rawSales;
        rangeSales = rawSales;
        // Clearing the reference marks the load as finished.
        loadSubscription = null;

        super.notifyDataChanged(rangeSales);
    }

    @Override
    protected void onError(Throwable e) {
        super.onError(e);
        loadSubscription = null;
    }

    @Override
    protected void loadData() {
        unsubscribeSafely(loadSubscription);
        // rangeSales and rawSales are cleared before the request, so the total getters return 0
        // while it runs; displaySales keeps its old value.
        clearData();
        //load product sales
        loadSubscription = salesSource.loadProductSales(Integer.toString(product.parentAccountId), product.productId, startDate, endDate,
                (String)dateQuery.getBreakDown().get(), null, currency)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(this::setSalesData, this::onError);
    }

    public void cancelRequests() {
        unsubscribeSafely(loadSubscription);
        unsubscribeSafely(periodSubscription);
    }

    public void loadPreviousPeriod() {
        unsubscribeSafely(periodSubscription);
        int dateType = dateQuery.getDateType();
        // The previous period ends the day before startDate and covers the day count of the date
        // type. For example, with 7 days and start S, it runs from S-7 through S-1.
        String periodEnd = FormatUtils.shiftDateString(startDate, -1);
        String periodStart = FormatUtils.shiftDateString(periodEnd, -DateRangeUtils.getDayCount(dateType) + 1);
        // Countries are passed as null, and errors are ignored, so listeners hear nothing when
        // this request fails.
        periodSubscription = salesSource.loadProductSales(Integer.toString(product.parentAccountId), product.productId, periodStart, periodEnd,
                (String)dateQuery.getBreakDown().get(), null, currency)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(salesData -> {
                    publishSales(salesData);
                }, Actions.empty());
    }

    private void publishSales(SalesData salesData) {
        // This result never replaces the current sales fields.
        salesData.initProperties(false);
        for (SalesListener listener : listeners) {
            listener.onSalesData(salesData);
        }
    }

    /**
     * Listener that also receives the sales of the previous period.
     */
    public interface SalesListener extends ViewModelListener<SalesData> {

        void onSalesData(SalesData salesData);

    }
}

/*
 * Loads one product's sales from an injected SalesDataSource and, when asked, the period before it
 * for comparison. setSalesDataSource, setProduct and setRequestParam must be called before
 * loading, because fetchData and loadComparisonSales read all three. fetchData requests
 * previousStartDate to endDate and stores the whole response without a range cut.
 * loadComparisonSales sends its result to each listener's onSalesDataLoaded.
 */
package com.lorsatia.app.application.analytics.viewmodel;

import app.charts.BaseView;

import app.network.SchedulerProvider;

import com.lorsatia.app.application.analytics.model.SalesData;
import com.lorsatia.app.application.analytics.model.SalesDataSource;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.FormatUtils;

import rx.Subscription;

import rx.functions.Actions;

public class ProductSalesViewModel extends SalesViewModel<ProductSalesViewModel.ProductSalesListener> {
    private Subscription subscription;
    private Subscription comparisonSubscription;
    private Product product;
    private SalesDataSource salesDataSource;

    private void clearSales() {
        rangeSalesData = null;
        salesData = null;
    }

    private void dispatchSalesData(SalesData salesData) {
        salesData.initProperties(false);
        for (ProductSalesListener listener : listeners) {
            listener.onSalesDataLoaded(salesData);
        }
    }

    @Override
    protected void onError(Throwable throwable) {
        // The base version clears the data and reports the error. Setting subscription to null
        // marks that no main request is running.
        super.onError(throwable);
        subscription = null;
    }

    @Override
    protected void onDataLoaded(SalesData salesData) {
        this.salesData = salesData;
        this.salesData.initProperties(false);
        displayedSalesData = this.salesData;
        rangeSalesData = this.salesData;
        subscription = null;
        notifyLoadedData(this.salesData);
    }

    public void cancelRequests() {
        dispose(subscription);
        dispose(comparisonSubscription);
    }

    // Loads the period of the same length that ends the day before the current one
    public void loadComparisonSales() {
        dispose(comparisonSubscription);
        int dateType = requestParam.getDateType();
        // Example: with a date type whose day count is 7 and a start of day D, endDate is D-1 and
        // startDate is D-1-7+1 = D-7, which gives the seven days before D. The local endDate hides
        // the field of the same name.
        String endDate = FormatUtils.shiftDateString(previousStartDate, -1);
        String startDate = FormatUtils.shiftDateString(endDate, -com.lorsatia.app.framework.utils.DateRangeUtils.getDayCount(dateType) + 1);
        comparisonSubscription = salesDataSource.loadProductSales(Integer.toString(product.parentAccountId),
                product.productId, startDate, endDate, requestParam.getBreakDown().orNull(), null, currency)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(salesData -> dispatchSalesData(salesData), Actions.empty());
    }

    public void setSalesDataSource(SalesDataSource salesDataSource) {
        this.salesDataSource = salesDataSource;
    }

    public void setRequestParam(SalesDataQuery requestParam) {
        this.requestParam = requestParam;
        // An absent start or end date becomes null.
        previousStartDate = requestParam.getStartDate().orNull();
        endDate = requestParam.getEndDate().orNull();
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    @Override
    protected void fetchData() {
        dispose(subscription);
        // Clearing first makes the totals read zero while the request runs.
        clearSales();
        subscription = salesDataSource.loadProductSales(Integer.toString(product.parentAccountId),
                product.productId, previousStartDate, endDate, requestParam.getBreakDown().orNull(), null, currency)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(this::onDataLoaded,
                        this::onError);
    }

    public interface ProductSalesListener extends BaseView<SalesData> {
        void onSalesDataLoaded(SalesData salesData);
    }

}

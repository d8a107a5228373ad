/*
 * Network-backed DashboardDataSource. Each method creates the Rx service through ServiceFactory
 * and returns its Observable as it is, with no cache lookup, taking the same arguments as
 * CacheDashboardDataSource.
 */
package com.lorsatia.app.application.analytics.model;

import app.network.ServiceFactory;

import com.lorsatia.app.application.analytics.api.RxAnalyticsProductsService;
import com.lorsatia.app.application.analytics.api.RxSalesService;

import rx.Observable;

public class RemoteDashboardDataSource implements DashboardDataSource {


    @Override
    public Observable<SalesData> getAccountSales(int accountId, String marketValue, String dateViewBy, String dateChartBy, String dataType, String dateValue) {
        // createPrimaryService is called on every request; no service is kept in a field between
        // calls.
        RxSalesService service = ServiceFactory.createPrimaryService(RxSalesService.class);
        return service.getAccountSales(accountId, marketValue, dateViewBy, dateChartBy, dataType, dateValue);
    }

    @Override
    public Observable<ProductList> getProductList(int accountId) {
        RxAnalyticsProductsService service = ServiceFactory.createPrimaryService(RxAnalyticsProductsService.class);
        return service.getProductList(accountId);


    }
}

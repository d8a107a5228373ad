package com.lorsatia.app.application.analytics.model;

import app.network.ServiceFactory;

import rx.Observable;

import api.ProductListApi;
import api.SalesApi;

/**
 * Returns the service observables directly, with no ServerDataCache step. CacheDashboardDataSource
 * is the cached counterpart.
 */
public class RemoteDashboardDataSource implements DashboardDataSource {


    @Override
    public Observable<SalesData> getAccountSales(int accountId, String marketValue, String dateViewBy, String dateChartBy, String dataType, String dateValue) {
        SalesApi service = ServiceFactory.createPrimaryService(SalesApi.class);
        return service.getAccountSales(accountId, marketValue, dateViewBy, dateChartBy, dataType, dateValue);
    }

    @Override
    public Observable<ProductList> getProductList(int accountId) {
        ProductListApi service = ServiceFactory.createPrimaryService(ProductListApi.class);
        return service.getProductList(accountId);


    }
}

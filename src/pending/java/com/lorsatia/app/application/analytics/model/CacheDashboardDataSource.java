package com.lorsatia.app.application.analytics.model;

import app.network.ServiceFactory;

import com.lorsatia.app.framework.model.ServerDataCache;

import retrofit.b_2;

import reactive.Observable2;

import api.ProductListRequestApi;
import api.SalesRequestApi;

/**
 * Same requests as RemoteDashboardDataSource, but every response goes through
 * ServerDataCache.loadFromCache.
 */
public class CacheDashboardDataSource implements DashboardDataSource {


    @Override
    public Observable2<SalesData> getAccountSales(int accountId, String marketValue, String dateViewBy, String dateChartBy, String dataType, String dateValue) {
        SalesRequestApi service = ServiceFactory.createPrimaryService(SalesRequestApi.class);
        b_2<SalesData> call = service.getAccountSales(accountId, marketValue, dateViewBy, dateChartBy, dataType, dateValue);
        // The class passed must match the call's type parameter, here SalesData.
        return ServerDataCache.getInstance().loadFromCache(call.a(), SalesData.class);
    }

    @Override
    public Observable2<ProductList> getProductList(int accountId) {
        ProductListRequestApi service = ServiceFactory.createPrimaryService(ProductListRequestApi.class);
        b_2<ProductList> call = service.getProductList(accountId);
        return ServerDataCache.getInstance().loadFromCache(call.a(), ProductList.class);
    }

}

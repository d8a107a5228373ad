package com.lorsatia.app.application.analytics.model;

import app.network.ServiceFactory;

import com.lorsatia.app.framework.model.ServerDataCache;

import retrofit2.Call;

import rx.Observable;

import api.ProductListRequestApi;
import api.SalesRequestApi;

/**
 * Same requests as RemoteDashboardDataSource, but every response goes through
 * ServerDataCache.loadFromCache.
 */
public class CacheDashboardDataSource implements DashboardDataSource {


    @Override
    public Observable<SalesData> getAccountSales(int accountId, String marketValue, String dateViewBy, String dateChartBy, String dataType, String dateValue) {
        SalesRequestApi service = ServiceFactory.createPrimaryService(SalesRequestApi.class);
        Call<SalesData> call = service.getAccountSales(accountId, marketValue, dateViewBy, dateChartBy, dataType, dateValue);
        // The class passed must match the call's type parameter, here SalesData.
        return ServerDataCache.getInstance().loadFromCache(call.request(), SalesData.class);
    }

    @Override
    public Observable<ProductList> getProductList(int accountId) {
        ProductListRequestApi service = ServiceFactory.createPrimaryService(ProductListRequestApi.class);
        Call<ProductList> call = service.getProductList(accountId);
        return ServerDataCache.getInstance().loadFromCache(call.request(), ProductList.class);
    }

}

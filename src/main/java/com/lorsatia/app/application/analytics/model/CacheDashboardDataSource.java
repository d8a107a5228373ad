/*
 * Serves dashboard data from ServerDataCache rather than from a live response. Each method builds
 * the same Retrofit call the network service would make and takes only its request. That request
 * goes to the cache together with the class the cached body should be parsed into.
 */
package com.lorsatia.app.application.analytics.model;

import app.network.ServiceFactory;

import com.lorsatia.app.framework.model.ServerDataCache;

import retrofit2.Call;

import com.lorsatia.app.application.analytics.api.AnalyticsProductService;
import com.lorsatia.app.application.analytics.api.SalesService;

import rx.Observable;

public class CacheDashboardDataSource implements DashboardDataSource {


    @Override
    public Observable<SalesData> getAccountSales(int accountId, String marketValue, String dateViewBy, String dateChartBy, String dataType, String dateValue) {
        SalesService service = ServiceFactory.createPrimaryService(SalesService.class);
        Call<SalesData> call = service.getAccountSales(accountId, marketValue, dateViewBy, dateChartBy, dataType, dateValue);
        // The call itself is not executed here; only call.request() is used, as the cache key.
        return ServerDataCache.getInstance().loadFromCache(call.request(), SalesData.class);
    }

    @Override
    public Observable<ProductList> getProductList(int accountId) {
        AnalyticsProductService service = ServiceFactory.createPrimaryService(AnalyticsProductService.class);
        Call<ProductList> call = service.getProductList(accountId);
        return ServerDataCache.getInstance().loadFromCache(call.request(), ProductList.class);
    }

}

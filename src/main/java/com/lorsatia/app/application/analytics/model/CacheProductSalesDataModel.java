/*
 * Cache-backed SalesDataSource for a product's in-app purchases and sales: it builds the
 * ProductSalesService call and passes its request to ServerDataCache with the expected result
 * class.
 */
package com.lorsatia.app.application.analytics.model;

import app.network.ServiceFactory;

import com.lorsatia.app.framework.model.ServerDataCache;

import retrofit2.Call;

import com.lorsatia.app.application.analytics.api.ProductSalesService;

import rx.Observable;

public class CacheProductSalesDataModel implements SalesDataSource {

    @Override
    public Observable<IapData> loadProductIaps(String productId, String market) {
        Call<IapData> call = ServiceFactory.createPrimaryService(ProductSalesService.class).getProductIaps(productId, market);
        return ServerDataCache.getInstance().loadFromCache(call.request(), IapData.class);
    }

    @Override
    public Observable<SalesData> loadProductSales(String productId, String market, String dataType, String marketId, String period, String devices, String viewBy) {
        // The arguments are not passed on in the order they arrive: devices moves ahead of
        // dataType, so the service gets productId, market, devices, dataType, marketId, period,
        // viewBy.
        Call<SalesData> call = ServiceFactory.createPrimaryService(ProductSalesService.class).getProductSales(productId, market, devices, dataType, marketId, period, viewBy);
        return ServerDataCache.getInstance().loadFromCache(call.request(), SalesData.class);
    }
}

package com.lorsatia.app.application.analytics.model;

import app.network.ServiceFactory;

import com.lorsatia.app.framework.model.ServerDataCache;

import retrofit.b_2;

import reactive.Observable2;

import api.ProductSalesRequestApi;

/**
 * Cached counterpart of RemoteProductSalesDataModel. It makes the same requests and routes each
 * result through ServerDataCache.
 */
public class CacheProductSalesDataModel implements SalesDataSource {

    @Override
    public Observable2<IapData> loadProductIaps(String productId, String market) {
        b_2<IapData> call = ServiceFactory.createPrimaryService(ProductSalesRequestApi.class).getProductIaps(productId, market);
        return ServerDataCache.getInstance().loadFromCache(call.a(), IapData.class);
    }

    @Override
    public Observable2<SalesData> loadProductSales(String productId, String market, String dataType, String marketId, String period, String devices, String viewBy) {
        // The API takes devices before dataType, unlike this method's own order. Map the arguments
        // by name when editing.
        b_2<SalesData> call = ServiceFactory.createPrimaryService(ProductSalesRequestApi.class).getProductSales(productId, market, devices, dataType, marketId, period, viewBy);
        return ServerDataCache.getInstance().loadFromCache(call.a(), SalesData.class);
    }
}

/*
 * Network-backed SalesDataSource that mirrors the cache-backed model but returns the service's own
 * Observables.
 */
package com.lorsatia.app.application.analytics.model;

import app.network.ServiceFactory;

import com.lorsatia.app.application.analytics.api.RxProductSalesService;

import rx.Observable;

/**
 * Returns RxProductSalesService observables directly, with no ServerDataCache step.
 */
public class RemoteProductSalesDataModel implements SalesDataSource {

    @Override
    public Observable<IapData> loadProductIaps(String productId, String market) {
        return ServiceFactory.createPrimaryService(RxProductSalesService.class).getProductIaps(productId, market);
    }

    @Override
    public Observable<SalesData> loadProductSales(String productId, String market, String dataType, String marketId, String period, String devices, String viewBy) {
        // As in the cache-backed model, devices is passed before dataType, so the service receives
        // productId, market, devices, dataType, marketId, period, viewBy.
        return ServiceFactory.createPrimaryService(RxProductSalesService.class).getProductSales(productId, market, devices, dataType, marketId, period, viewBy);
    }
}

/*
 * Declares Rx Observable loaders: product sales for a date range with query options, and a
 * product's IAP data per country.
 */
package com.lorsatia.app.application.analytics.model;

import rx.Observable;

public interface SalesDataSource {
    Observable<SalesData> loadProductSales(String productId, String start, String end, String unit,
                                            String dimensions, String metrics, String parameters);
    Observable<IapData> loadProductIaps(String productId, String country);
}

package com.lorsatia.app.application.analytics.model;

import k6.Observable2;

/**
 * Loads product sales between start and end, and the IAP data of a product in one country.
 */
public interface SalesDataSource {
    Observable2<SalesData> loadProductSales(String productId, String start, String end, String unit,
                                            String dimensions, String metrics, String parameters);
    Observable2<IapData> loadProductIaps(String productId, String country);
}

/*
 * Source of account sales and product lists as Observables, implemented by a cache-backed and a
 * network-backed class.
 */
package com.lorsatia.app.application.analytics.model;

import rx.Observable;

public interface DashboardDataSource {


    Observable<SalesData> getAccountSales(int accountId, String marketValue, String dateViewBy, String dateChartBy, String dataType, String dateValue);

    Observable<ProductList> getProductList(int accountId);
}

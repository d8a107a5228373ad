package com.lorsatia.app.application.analytics.model;

import reactive.Observable2;

/**
 * Account-level data source. Remote and cached implementations share these signatures.
 */
public interface DashboardDataSource {


    Observable2<SalesData> getAccountSales(int accountId, String marketValue, String dateViewBy, String dateChartBy, String dataType, String dateValue);

    Observable2<ProductList> getProductList(int accountId);
}

/*
 * Callbacks that a sales view model sends on top of BaseView<SalesData>: extra sales data, request
 * errors as HTTP and parsed error codes, and the loaded product list.
 */
package com.lorsatia.app.application.analytics.viewmodel;

import app.charts.BaseView;

import com.lorsatia.app.application.analytics.model.ProductList;
import com.lorsatia.app.application.analytics.model.SalesData;

public interface SalesDataListener extends BaseView<SalesData> {
    void onSalesDataLoaded(SalesData salesData);

    void onRequestError(int error, int subErrorCode);

    void onProductListLoaded(ProductList productList);
}

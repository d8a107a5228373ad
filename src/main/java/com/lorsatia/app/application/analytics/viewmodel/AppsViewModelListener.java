package com.lorsatia.app.application.analytics.viewmodel;

import com.lorsatia.app.application.analytics.model.ProductList;
import com.lorsatia.app.application.analytics.model.SalesData;
import com.lorsatia.app.framework.viewmodel.ViewModelListener;

/**
 * Listens to AppsViewModel: the account's products, a failure to load them, and the sales of the
 * period before the selected one.
 */
public interface AppsViewModelListener extends ViewModelListener<SalesData> {
    void onProductsLoaded(ProductList productList);

    void onProductsError(int statusCode, int messageId);

    void onPreviousSalesLoaded(SalesData salesData);
}

/*
 * Serves the same product list endpoint as AnalyticsProductService, but returns an Observable so
 * it can be chained; AppsViewModel uses it.
 */
package com.lorsatia.app.application.analytics.api;

import com.lorsatia.app.application.analytics.model.ProductList;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface RxAnalyticsProductsService {

    @GET("/v1.2/mobile/accounts/{account_id}/products")
    Observable<ProductList> getProductList(@Path("account_id") int accountId);

}

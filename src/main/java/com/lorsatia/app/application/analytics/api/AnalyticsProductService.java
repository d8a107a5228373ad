/*
 * Retrofit endpoint that returns an account's product list as a Call, which the caller executes or
 * enqueues itself.
 */
package com.lorsatia.app.application.analytics.api;

import com.lorsatia.app.application.analytics.model.ProductList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AnalyticsProductService {

    @GET("/v1.2/mobile/accounts/{account_id}/products")
    Call<ProductList> getProductList(@Path("account_id") int accountId);

}

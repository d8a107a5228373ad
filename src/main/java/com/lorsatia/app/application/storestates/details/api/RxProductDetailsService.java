/*
 * Fetches one product's details as an Observable; the market and product id are substituted into
 * the URL path, and Retrofit rejects a null path value.
 */
package com.lorsatia.app.application.storestates.details.api;

import com.lorsatia.app.application.storestates.details.model.ProductDetailsResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface RxProductDetailsService {
    @GET("/v1.2/mobile/apps/{market}/app/{product_id}/details")
    Observable<ProductDetailsResponse> getProductDetails(@Path("market") String market, @Path("product_id") String productId);
}

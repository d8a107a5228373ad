/*
 * Retrofit interface: market and product_id are substituted into the path, and the call yields an
 * RxJava Observable of ProductDetailsResponse.
 */
package app.api2;

import com.lorsatia.app.application.storestates.details.model.ProductDetailsResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface ProductDetailsApi {
    @GET("/v1.2/mobile/apps/{market}/app/{product_id}/details")
    Observable<ProductDetailsResponse> getProductDetails(@Path("market") String market, @Path("product_id") String productId);
}

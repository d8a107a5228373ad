package app.api2;

import com.lorsatia.app.application.storestates.details.model.ProductDetailsResponse;

import j6.f_2;
import j6.s_2;

import k6.e_2;

public interface ProductDetailsApi {
    /**
     * The names given to both parameters match the placeholders in this path.
     */
    @f_2("/v1.2/mobile/apps/{market}/app/{product_id}/details")
    e_2<ProductDetailsResponse> getProductDetails(@s_2("market") String market, @s_2("product_id") String productId);
}

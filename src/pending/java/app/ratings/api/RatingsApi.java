package app.ratings.api;

import com.lorsatia.app.application.storestates.ratings.model.RatingResponse;

import j6.f_2;
import j6.s_2;

import k6.e_2;

public interface RatingsApi {
    /**
     * The {market} and {product_id} placeholders are filled by name from the two arguments, so
     * each annotation value must match its placeholder exactly.
     */
    @f_2("/v1.2/apps/{market}/app/{product_id}/ratings")
    e_2<RatingResponse> fetchRatings(
            @s_2("market") String market,
            @s_2("product_id") String productId
    );
}

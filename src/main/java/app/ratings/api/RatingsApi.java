/*
 * Retrofit endpoint that fetches ratings for one product in one market, filling both path segments
 * from its arguments, and returns them as an Observable.
 */
package app.ratings.api;

import com.lorsatia.app.application.storestates.ratings.model.RatingResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface RatingsApi {
    @GET("/v1.2/apps/{market}/app/{product_id}/ratings")
    Observable<RatingResponse> fetchRatings(
            @Path("market") String market,
            @Path("product_id") String productId
    );
}

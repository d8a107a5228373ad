/*
 * Declares a Retrofit endpoint that fetches one product's ratings in a market as an RxJava
 * Observable, filling both values into the URL path.
 */
package com.lorsatia.app.application.storestates.ratings.api;

import com.lorsatia.app.application.storestates.ratings.model.RatingResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface RxRatingService {

    @GET("/v1.2/apps/{market}/app/{product_id}/ratings")
    Observable<RatingResponse> getRatings(@Path("market") String market,
                                           @Path("product_id") String pid);

}

/*
 * Declares the same review metadata and paged review endpoints as ReviewService. Here each one
 * returns an RxJava Observable, which runs its request only when subscribed, so calls can be
 * chained and moved between schedulers.
 */
package com.lorsatia.app.application.storestates.review.api;

import com.lorsatia.app.application.storestates.review.model.ReviewMeta;
import com.lorsatia.app.application.storestates.review.model.ReviewsResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface RxReviewService {

    @GET("/v1.2/meta/apps/{market}/app/{product_id}/review")
    Observable<ReviewMeta> getReviewMeta(@Path("market") String market,
                                          @Path("product_id") String pid);

    /**
     * The int page_size and page_index values are always in the query, while Retrofit drops every
     * string filter passed as null, so callers turn "no restriction" into null.
     */
    @GET("/v1.2/apps/{market}/app/{product_id}/reviews")
    Observable<ReviewsResponse> getReviews(@Path("market") String market,
                                            @Path("product_id") String pid,
                                            @Query("page_size")   int pageSize,
                                            @Query("page_index")  int pageIndex,
                                            @Query("rating")      String rating,
                                            @Query("countries")   String countries,
                                            @Query("languages")   String languages,
                                            @Query("version")     String version,
                                            @Query("start_date")  String startDate,
                                            @Query("end_date")    String endDate);

}

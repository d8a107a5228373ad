/*
 * Declares the review endpoints as Retrofit Call objects. One fetches a product's review metadata,
 * the other one page of its reviews, and both take the market and product id in the path.
 */
package com.lorsatia.app.application.storestates.review.api;

import com.lorsatia.app.application.storestates.review.model.ReviewMeta;
import com.lorsatia.app.application.storestates.review.model.ReviewsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ReviewService {

    @GET("/v1.2/meta/apps/{market}/app/{product_id}/review")
    Call<ReviewMeta> getReviewMeta(@Path("market") String market,
                                   @Path("product_id") String pid);

    /**
     * Page size and page index are always sent. Retrofit leaves a query value passed as null out
     * of the URL, so a null rating, country, language, version or date is not sent at all.
     */
    @GET("/v1.2/apps/{market}/app/{product_id}/reviews")
    Call<ReviewsResponse> getReviews(@Path("market") String market,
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

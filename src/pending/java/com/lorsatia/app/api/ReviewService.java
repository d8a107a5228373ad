/*
 * Retrofit interface that reads review metadata and paged review lists for one product in one
 * market. Both values go into the URL path. The list call adds a page size and index, plus filters
 * for rating, countries, languages, version and a date range.
 */
package com.lorsatia.app.api;

import com.lorsatia.app.data.model.ReviewMeta;
import com.lorsatia.app.data.model.ReviewsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ReviewService {
  @GET("/v1.2/meta/apps/{market}/app/{product_id}/review")
  Call<ReviewMeta> getReviewMeta(@Path("market") String market,
                                 @Path("product_id") String product_id);

  /**
   * Retrofit omits any query parameter passed as null, so unused string filters can be null.
   * page_size and page_index are ints and are sent on every call.
   */
  @GET("/v1.2/apps/{market}/app/{product_id}/reviews")
  Call<ReviewsResponse> getReviews(@Path("market") String market,
                                   @Path("product_id") String product_id,
                                   @Query("page_size") int page_size,
                                   @Query("page_index") int page_index,
                                   @Query("rating") String rating,
                                   @Query("countries") String countries,
                                   @Query("languages") String languages,
                                   @Query("version") String version,
                                   @Query("start_date") String start_date,
                                   @Query("end_date") String end_date);
}

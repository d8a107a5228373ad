/*
 * Retrofit interface returning a plain Call for one page of an app's reviews, filtered by rating,
 * country, language, version and date range.
 */
package app.reviews;

import com.lorsatia.app.application.storestates.review.model.ReviewsResponse;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LegacyReviewsApi {
  /**
   * The leading slash makes Retrofit resolve the path from the host root, dropping any path in the
   * base URL; null filter arguments are left out of the query.
   */
  @GET("/v1.2/apps/{market}/app/{product_id}/reviews") 
  Call<ReviewsResponse> getReviews(@Path("market") String market, @Path("product_id") String productId,
      @Query("page_size") int pageSize, @Query("page_index") int pageIndex, @Query("rating") String ratings,
      @Query("countries") String countries, @Query("languages") String languages, @Query("version") String versions,
      @Query("start_date") String startDate, @Query("end_date") String endDate);
}

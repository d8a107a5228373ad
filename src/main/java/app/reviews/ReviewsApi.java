/*
 * Rx variant of the reviews list endpoint, plus a call fetching review metadata for the same app.
 */
package app.reviews;

import com.lorsatia.app.application.storestates.review.model.ReviewMeta;
import com.lorsatia.app.application.storestates.review.model.ReviewsResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ReviewsApi {
  /**
   * Same path and parameters as LegacyReviewsApi but returns an Observable, which sends the
   * request only when subscribed.
   */
  @GET("/v1.2/apps/{market}/app/{product_id}/reviews") 
  Observable<ReviewsResponse> getReviews(@Path("market") String market, @Path("product_id") String productId,
      @Query("page_size") int pageSize, @Query("page_index") int pageIndex, @Query("rating") String ratings,
      @Query("countries") String countries, @Query("languages") String languages, @Query("version") String versions,
      @Query("start_date") String startDate, @Query("end_date") String endDate);

  /**
   * This path uses the meta prefix and singular review, so it is a separate endpoint from the list
   * above, taking only market and product id.
   */
  @GET("/v1.2/meta/apps/{market}/app/{product_id}/review") 
  Observable<ReviewMeta> getReviewMeta(@Path("market") String market, @Path("product_id") String productId);
}

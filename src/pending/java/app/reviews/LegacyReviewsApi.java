package app.reviews;

import com.lorsatia.app.application.storestates.review.model.ReviewsResponse;

import retrofit.b_2;

import j6.f_2;
import j6.s_2;
import j6.t_2;

/**
 * Same path and query names as ReviewsApi.getReviews. Only the return type differs, so change both
 * together.
 */
public interface LegacyReviewsApi {
  @f_2("/v1.2/apps/{market}/app/{product_id}/reviews") 
  b_2<ReviewsResponse> getReviews(@s_2("market") String market, @s_2("product_id") String productId,
      @t_2("page_size") int pageSize, @t_2("page_index") int pageIndex, @t_2("rating") String ratings,
      @t_2("countries") String countries, @t_2("languages") String languages, @t_2("version") String versions,
      @t_2("start_date") String startDate, @t_2("end_date") String endDate);
}

package app.reviews;

import com.lorsatia.app.application.storestates.review.model.ReviewMeta;
import com.lorsatia.app.application.storestates.review.model.ReviewsResponse;

import j6.f_2;
import j6.s_2;
import j6.t_2;

import k6.e_2;

public interface ReviewsApi {
  /**
   * market and product_id fill the path. Every filter is sent as a string query value; page size
   * and index are ints.
   */
  @f_2("/v1.2/apps/{market}/app/{product_id}/reviews") 
  e_2<ReviewsResponse> getReviews(@s_2("market") String market, @s_2("product_id") String productId,
      @t_2("page_size") int pageSize, @t_2("page_index") int pageIndex, @t_2("rating") String ratings,
      @t_2("countries") String countries, @t_2("languages") String languages, @t_2("version") String versions,
      @t_2("start_date") String startDate, @t_2("end_date") String endDate);

  /**
   * The meta path sits under /meta and ends in the singular review, unlike the list path.
   */
  @f_2("/v1.2/meta/apps/{market}/app/{product_id}/review") 
  e_2<ReviewMeta> getReviewMeta(@s_2("market") String market, @s_2("product_id") String productId);
}

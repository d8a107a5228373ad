/*
 * Retrofit interface that asks for review promotion status. It sends the OS, OS version, app
 * build, locale country and language, hardware, brand, screen size and memory, all as string query
 * parameters.
 */
package com.lorsatia.app.api;

import com.lorsatia.app.data.model.ReviewPromotionData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ReviewPromotionService {
  @GET("/v1.2/reviews/promotion")
  Call<ReviewPromotionData> getReviewPromotionStatus(@Query("os") String os,
      @Query("os_version") String os_version,
      @Query("app_build") String app_build,
      @Query("local_country") String local_country,
      @Query("local_language") String local_language,
      @Query("hardware") String hardware,
      @Query("brand") String brand,
      @Query("screen_size") String screen_size,
      @Query("memory") String memory);
}

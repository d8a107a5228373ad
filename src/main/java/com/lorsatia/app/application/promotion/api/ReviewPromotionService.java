/*
 * Declares one GET that reports the device and app context as query parameters and returns a
 * ReviewPromotionData.
 */
package com.lorsatia.app.application.promotion.api;

import com.lorsatia.app.application.promotion.model.ReviewPromotionData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ReviewPromotionService {
    /**
     * Some parameter names differ from their query keys: appVersionCode is sent as app_build and
     * availableSystemMemory as memory. All values go out as strings, and Retrofit leaves out any
     * that are null.
     */
    @GET("/v1.2/reviews/promotion")
    Call<ReviewPromotionData> getReviewPromotionStatus(@Query("os") String os,
                                                           @Query("os_version") String osVersion,
                                                           @Query("app_build") String appVersionCode,
                                                           @Query("local_country") String localCountry,
                                                           @Query("local_language") String localLanguage,
                                                           @Query("hardware") String hardware,
                                                           @Query("brand") String brand,
                                                           @Query("screen_size") String screenSize,
                                                           @Query("memory") String availableSystemMemory);

}

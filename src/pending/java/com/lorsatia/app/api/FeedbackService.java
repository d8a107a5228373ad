/*
 * Retrofit interface that posts feedback as form-encoded fields built from a map and expects no
 * response body.
 */
package com.lorsatia.app.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedbackService {
  @FormUrlEncoded
  @POST("/v1.2/feedback")
  Call<Void> sendFeedback(@FieldMap Map<String, String> paramterMap);
}

/*
 * Sends feedback as one form-encoded POST in which each map entry becomes a field name and value.
 */
package com.lorsatia.app.application.setting.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedbackService {

    @FormUrlEncoded
    @POST("/v1.2/feedback")
    Call<Void> sendFeedback(@FieldMap Map<String, String> fields);

}

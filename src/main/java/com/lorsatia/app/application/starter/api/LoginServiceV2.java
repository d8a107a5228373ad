/*
 * Declares a single GET for the v2 user profile, returning it wrapped in BaseResponse as a
 * Retrofit Call.
 */
package com.lorsatia.app.application.starter.api;

import com.lorsatia.app.framework.model.BaseResponse;
import com.lorsatia.app.framework.model.UserProfile;

import retrofit2.Call;
import retrofit2.http.GET;

public interface LoginServiceV2 {

    @GET("/v2/mobile/user/profile")
    Call<BaseResponse<UserProfile>> getUserProfile();

}

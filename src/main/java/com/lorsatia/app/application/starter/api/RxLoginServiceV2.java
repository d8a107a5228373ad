/*
 * Observable form of the v2 user-profile GET, which returns the profile wrapped in BaseResponse.
 */
package com.lorsatia.app.application.starter.api;

import com.lorsatia.app.framework.model.BaseResponse;
import com.lorsatia.app.framework.model.UserProfile;

import retrofit2.http.GET;

import rx.Observable;

public interface RxLoginServiceV2 {

    @GET("/v2/mobile/user/profile")
    Observable<BaseResponse<UserProfile>> getUserProfile();

}

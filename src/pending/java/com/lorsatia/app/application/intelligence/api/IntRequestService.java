package com.lorsatia.app.application.intelligence.api;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.f_2;

public interface IntRequestService {
    @POST("/v1.2/mobile/request-int-access")
    f_2<Void> requestAccess(@Body Map<String, String> args);

    /**
     * The full URL replaces Retrofit's base URL, so this form-encoded post goes to another host.
     */
    @POST("https://app-ab08.marketo.com/index.php/leadCapture/save2")
    @FormUrlEncoded
    f_2<Void> requestDemo(@FieldMap Map<String, String> args);
}

/*
 * Retrofit endpoints that return no body. One posts an access request with the map as the request
 * body; the other posts a demo request as form fields to an absolute external URL.
 */
package com.lorsatia.app.application.intelligence.api;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface IntRequestService {
    @POST("/v1.2/mobile/request-int-access")
    Observable<Void> requestAccess(@Body Map<String, String> args);

    @POST("https://app-ab08.marketo.com/index.php/leadCapture/save2")
    @FormUrlEncoded
    Observable<Void> requestDemo(@FieldMap Map<String, String> args);
}

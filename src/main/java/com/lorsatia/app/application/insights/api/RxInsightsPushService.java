/*
 * Retrofit interface that reads and writes insight push settings on the same path, with GET
 * returning the settings response and POST sending a setting object as the body and yielding no
 * content.
 */
package com.lorsatia.app.application.insights.api;

import com.lorsatia.app.application.insights.model.InsightsPushSetting;
import com.lorsatia.app.application.insights.model.InsightsPushSettingResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface RxInsightsPushService {
    @GET("/v1.2/mobile/insight/pushsettings")
    Observable<InsightsPushSettingResponse> getPushSetting();

    @POST("/v1.2/mobile/insight/pushsettings")
    Observable<Void> setPushSetting(@Body InsightsPushSetting pushSetting);
}

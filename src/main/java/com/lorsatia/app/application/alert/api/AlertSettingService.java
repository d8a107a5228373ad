/*
 * Declares the Retrofit endpoints for a user's alert settings. Every call is a POST that returns
 * an RxJava Observable, so no request is sent until a caller subscribes.
 */
package com.lorsatia.app.application.alert.api;

import com.lorsatia.app.application.alert.model.alerts.AlertSetting;
import com.lorsatia.app.application.alert.model.alerts.AlertSettingChangeResponse;
import com.lorsatia.app.application.alert.model.alerts.AlertSettingListResponse;
import com.lorsatia.app.framework.model.QueryParameter;

import app.alert.api.AlertQuery;
import app.alert.api.IdListBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface AlertSettingService {

    /**
     * Paging goes in the offset and limit query parameters, while the filter is sent as the
     * request body.
     */
    @POST("/v2/user/alerts/query")
    Observable<AlertSettingListResponse> getAlertSetting(@Query("offset") int offset, @Query("limit") int limit,
                                                         @Body QueryParameter<AlertQuery> queryParameter);

    @POST("/v2/user/alerts/create")
    Observable<AlertSettingChangeResponse> createAlertSetting(@Body AlertSetting alertSetting);

    @POST("/v2/user/alerts/update")
    Observable<AlertSettingChangeResponse> updateAlertSetting(@Body AlertSetting alertSetting);

    /**
     * Deletion sends an IdListBody instead of an AlertSetting; create, update and delete all share
     * one response type.
     */
    @POST("/v2/user/alerts/delete")
    Observable<AlertSettingChangeResponse> deleteAlertSetting(@Body IdListBody request);

}

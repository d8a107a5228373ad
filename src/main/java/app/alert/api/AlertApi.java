/*
 * Declares the alert-setting endpoints for a Retrofit client, each a POST whose parsed response
 * arrives through an RxJava Observable. Create and update send a whole AlertSetting, and delete
 * sends only ids.
 */
package app.alert.api;

import com.lorsatia.app.application.alert.model.alerts.AlertSetting;
import com.lorsatia.app.application.alert.model.alerts.AlertSettingChangeResponse;
import com.lorsatia.app.application.alert.model.alerts.AlertSettingListResponse;
import com.lorsatia.app.framework.model.QueryParameter;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface AlertApi {
    @POST("/v2/user/alerts/create")
    Observable<AlertSettingChangeResponse> createAlert(@Body AlertSetting params);

    @POST("/v2/user/alerts/delete")
    Observable<AlertSettingChangeResponse> deleteAlerts(@Body IdListBody params);

    /**
     * Paging goes in the URL as offset and limit, while the AlertQuery filter, wrapped in
     * QueryParameter, travels in the JSON body.
     */
    @POST("/v2/user/alerts/query")
    Observable<AlertSettingListResponse> queryAlerts(@Query("offset") int offset, @Query("limit") int limit, @Body QueryParameter<AlertQuery> params);

    @POST("/v2/user/alerts/update")
    Observable<AlertSettingChangeResponse> updateAlert(@Body AlertSetting params);
}

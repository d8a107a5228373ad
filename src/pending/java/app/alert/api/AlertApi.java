package app.alert.api;

import com.lorsatia.app.application.alert.model.alerts.AlertSetting;
import com.lorsatia.app.application.alert.model.alerts.AlertSettingChangeResponse;
import com.lorsatia.app.application.alert.model.alerts.AlertSettingListResponse;
import com.lorsatia.app.framework.model.QueryParameter;

import j6.a_2;
import j6.o_2;
import j6.t_2;

import k6.e_2;

/**
 * Create and update send a whole AlertSetting, delete sends only ids, and query pages with offset
 * and limit beside an AlertQuery body.
 */
public interface AlertApi {
    @o_2("/v2/user/alerts/create")
    e_2<AlertSettingChangeResponse> createAlert(@a_2 AlertSetting params);

    @o_2("/v2/user/alerts/delete")
    e_2<AlertSettingChangeResponse> deleteAlerts(@a_2 IdListBody params);

    @o_2("/v2/user/alerts/query")
    e_2<AlertSettingListResponse> queryAlerts(@t_2("offset") int offset, @t_2("limit") int limit, @a_2 QueryParameter<AlertQuery> params);

    @o_2("/v2/user/alerts/update")
    e_2<AlertSettingChangeResponse> updateAlert(@a_2 AlertSetting params);
}

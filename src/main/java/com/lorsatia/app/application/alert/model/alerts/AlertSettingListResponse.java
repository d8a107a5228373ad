/*
 * Gson target for a paged response whose "data" array holds AlertSetting objects, plus inherited
 * pagination fields.
 */
package com.lorsatia.app.application.alert.model.alerts;

import com.lorsatia.app.framework.model.NextPaginationData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlertSettingListResponse extends NextPaginationData {
    @SerializedName("data")
    public List<AlertSetting> settings;
}

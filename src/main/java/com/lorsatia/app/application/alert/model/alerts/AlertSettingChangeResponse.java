/*
 * Gson target for a paged response whose "data" array holds entries pairing an id with
 * affertedNumber, next to the pagination fields inherited from NextPaginationData.
 */
package com.lorsatia.app.application.alert.model.alerts;

import com.lorsatia.app.framework.model.NextPaginationData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlertSettingChangeResponse extends NextPaginationData {
    @SerializedName("data")
    public List<AlertSettingChangeResult> results;

    public class AlertSettingChangeResult {
        @SerializedName("id")
        public int id;

        @SerializedName("affected_number")
        public int affertedNumber;
    }
}

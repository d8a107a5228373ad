/*
 * Gson wrapper for the push-setting endpoint, whose payload sits under a settings key.
 */
package com.lorsatia.app.application.insights.model;

import com.google.gson.annotations.SerializedName;

public class InsightsPushSettingResponse {
    @SerializedName("settings")
    public InsightsPushSetting settings;
}

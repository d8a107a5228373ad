/*
 * Gson model for a response whose "data" object carries two integer counts, read from
 * insight_report and connection_report.
 */
package com.lorsatia.app.application.meta.model;

import com.google.gson.annotations.SerializedName;

public class UnReadStatusResponse {
    @SerializedName("data")
    public UnReadStatus data;

    public final static class UnReadStatus {
        @SerializedName("insight_report")
        public int insights;
        @SerializedName("connection_report")
        public int connections;
    }
}

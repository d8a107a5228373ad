/*
 * Gson wrapper for a topic list returned under the topics key.
 */
package com.lorsatia.app.application.insights.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InsightsTopicResponse {

    @SerializedName("topics")
    public List<InsightsTopic> topics;
}

/*
 * Publisher form of IntHistoryResponse, whose id and name come from the publisher_id and
 * publisher_name JSON fields.
 */
package com.lorsatia.app.application.intelligence.model;

import com.google.gson.annotations.SerializedName;

public class IntPublisherHistoryResponse extends IntHistoryResponse {

    @SerializedName("publisher_id")
    public String publisherId;

    @SerializedName("publisher_name")
    public String publisherName;

    @Override
    public String getId() {
        return publisherId;
    }

    @Override
    public String getName() {
        return publisherName;
    }

}

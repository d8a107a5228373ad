/*
 * Gson model of one insights topic as sent by the API: numeric id, display name, slug, description
 * and image group.
 */
package com.lorsatia.app.application.insights.model;

import com.google.gson.annotations.SerializedName;

public class InsightsTopic {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("slug")
    public String slug;

    @SerializedName("description")
    public String description;

    @SerializedName("images")
    public InsightsImageGroup images;
}

/*
 * Gson model of review metadata: lists of versions, languages and countries, each read from a
 * singular JSON key.
 */
package com.lorsatia.app.application.storestates.review.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReviewMeta {
    @SerializedName("version") public List<String> versions;
    @SerializedName("language") public List<String> languages;
    @SerializedName("country") public List<String> countries;
}

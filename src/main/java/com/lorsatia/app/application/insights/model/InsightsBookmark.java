/*
 * One bookmark entry from the server: a post plus the language it was saved under.
 */
package com.lorsatia.app.application.insights.model;

import com.google.gson.annotations.SerializedName;

public class InsightsBookmark {
  @SerializedName("post") public InsightsPost post;
  @SerializedName("language") public String language;
}

/*
 * Response to one post detail request: the slug and the post itself.
 */
package com.lorsatia.app.application.insights.model;

import com.google.gson.annotations.SerializedName;

public class InsightsPostResponse {
  @SerializedName("slug") public String slug;
  @SerializedName("post") public InsightsPost post;
}

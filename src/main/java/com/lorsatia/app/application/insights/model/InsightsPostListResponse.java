/*
 * A page of posts for a topic, with total-count paging fields from TotalCountPaginationData.
 */
package com.lorsatia.app.application.insights.model;

import com.lorsatia.app.framework.model.TotalCountPaginationData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InsightsPostListResponse extends TotalCountPaginationData {
  @SerializedName("topic") public String topic;
  @SerializedName("posts") public List<InsightsPost> posts;
}

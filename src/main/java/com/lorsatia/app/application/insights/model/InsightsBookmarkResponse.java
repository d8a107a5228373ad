/*
 * One page of bookmark entries, with paging fields from NextPaginationData.
 */
package com.lorsatia.app.application.insights.model;

import com.lorsatia.app.framework.model.NextPaginationData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InsightsBookmarkResponse extends NextPaginationData {
  @SerializedName("data") public List<InsightsBookmark> data;
}

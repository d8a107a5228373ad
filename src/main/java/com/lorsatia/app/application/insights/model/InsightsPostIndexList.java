/*
 * Wraps a list of post indexes under a "data" key for bookmark requests and responses.
 */
package com.lorsatia.app.application.insights.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InsightsPostIndexList {
  @SerializedName("data") public List<InsightsPostIndex> data;
}

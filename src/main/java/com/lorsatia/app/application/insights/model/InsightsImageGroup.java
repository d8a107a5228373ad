/*
 * JSON model for a post's images, a card and a hero picture each with a source and a type, marked
 * for Parceler.
 */
package com.lorsatia.app.application.insights.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class InsightsImageGroup {
  @SerializedName("card") public InsightsImage card;
  @SerializedName("hero") public InsightsImage hero;

  @Parcel
  public static class InsightsImage {
    @SerializedName("src") public String src;
    @SerializedName("type") public String type;
  }
}

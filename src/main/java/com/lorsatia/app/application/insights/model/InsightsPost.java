/*
 * JSON and Parceler model of a post, carrying local bookmark and new-update flags plus helpers
 * that turn stored paths into full URLs.
 */
package com.lorsatia.app.application.insights.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.joda.time.LocalDateTime;
import org.parceler.Parcel;

@Parcel
public class InsightsPost {
  @SerializedName("excerpt") public String excerpt;
  @SerializedName("id") public Long id;
  @SerializedName("images") public InsightsImageGroup images;
  @SerializedName("language") public String language;
  @SerializedName("modified") public LocalDateTime modified;
  @SerializedName("posted") public LocalDateTime posted;
  @SerializedName("slug") public String slug;
  @SerializedName("state") public String state;
  @SerializedName("title") public String title;
  @SerializedName("type") public String type;
  @SerializedName("url") public String url;

  public Author author;
  /**
   * isInBookmark and isNewUpdate are set by InsightsPostModel and InsightsBookmarkModel after each
   * load.
   */
  public boolean isInBookmark;
  public boolean isNewUpdate;

  public String getAuthorAvatar() {
    if (author == null || TextUtils.isEmpty(author.avatar)) {
      return null;
    }

    return "http:" + author.avatar;
  }

  public String getCardImageUrl() {
    InsightsImageGroup.InsightsImage card = images.card;
    if (card != null) {
      if (!card.src.startsWith("https:")) {
        return "https:" + card.src;
      }

      return card.src;
    }

    return null;
  }

  public String getPostUrl() {
    if (url != null) {
      // Absolute https URLs pass through unchanged; any other value is treated as a path and
      // prefixed with the site root.
      if (url.startsWith("https:")) {
        return url;
      }

      return "https://www.insights-portal.example" + url;
    }

    return null;
  }

  public class Author {
    public String avatar;
    public String name;
    public String title;
  }
}

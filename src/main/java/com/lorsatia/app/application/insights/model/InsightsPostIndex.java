/*
 * Identifies a post by id, slug and language. That is the key the bookmark service exchanges and
 * the bookmark cache compares.
 */
package com.lorsatia.app.application.insights.model;

import com.google.gson.annotations.SerializedName;

public class InsightsPostIndex {
  @SerializedName("id") public Long id;
  @SerializedName("slug") public String slug;
  @SerializedName("language") public String language;

  public InsightsPostIndex() { }

  /**
   * Copies the three key fields from a post, which must not be null.
   */
  public InsightsPostIndex(InsightsPost post) {
    this.id = post.id;
    this.slug = post.slug;
    this.language = post.language;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    InsightsPostIndex that = (InsightsPostIndex) o;

    // Null-safe comparison of each field: two nulls are equal, but null and a value are not.
    if (id != null ? !id.equals(that.id) : that.id != null) {
      return false;
    }
    if (slug != null ? !slug.equals(that.slug) : that.slug != null) {
      return false;
    }
    return language != null ? language.equals(that.language) : that.language == null;
  }

  @Override
  public int hashCode() {
    // Combines the same three fields as equals with the usual multiplier of 31, so equal indexes
    // get equal hashes.
    int result = id != null ? id.hashCode() : 0;
    result = 31 * result + (slug != null ? slug.hashCode() : 0);
    result = 31 * result + (language != null ? language.hashCode() : 0);
    return result;
  }
}

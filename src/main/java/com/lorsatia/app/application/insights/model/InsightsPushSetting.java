/*
 * Push settings that keep the languages as one comma-separated string and expose them as a list.
 */
package com.lorsatia.app.application.insights.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class InsightsPushSetting {
  @SerializedName("enabled") public boolean isEnabled;
  @SerializedName("language") public String languages;

  public List<String> getLanguageList() {
    // Splits on commas, e.g. "en,ja" gives [en, ja]; the returned list has a fixed size.
    return Arrays.asList(languages.split(","));
  }

  public void setLanguageList(List<String> languages) {
    // Joins the list back with commas, so [en, ja] is stored as "en,ja".
    this.languages = TextUtils.join(",", languages);
  }
}

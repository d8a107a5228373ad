/*
 * Holds an alert's advanced filter; Gson maps it to the JSON keys and Parceler makes it
 * parcelable. Equality and hashing cover all four fields, and a null field equals only null.
 */
package com.lorsatia.app.application.alert.model.alerts;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class AlertAdvanceOption {
  @SerializedName("country_codes")
  public List<String> countries;
  @SerializedName("category_filter")
  public String categoryFilter;
  @SerializedName("feed_codes")
  public List<String> feeds;
  @SerializedName("device_codes")
  public List<String> devices;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof AlertAdvanceOption)) return false;

    AlertAdvanceOption that = (AlertAdvanceOption) o;

    if (countries != null ? !countries.equals(that.countries) : that.countries != null)
      return false;
    if (categoryFilter != null ? !categoryFilter.equals(that.categoryFilter) : that.categoryFilter != null)
      return false;
    if (feeds != null ? !feeds.equals(that.feeds) : that.feeds != null)
      return false;
    return devices != null ? devices.equals(that.devices) : that.devices == null;

  }

  @Override
  public int hashCode() {
    // Combines countries, categoryFilter, feeds and devices in that order with a factor of 31,
    // counting null as 0, so an object with all fields null hashes to 0.
    int result = countries != null ? countries.hashCode() : 0;
    result = 31 * result + (categoryFilter != null ? categoryFilter.hashCode() : 0);
    result = 31 * result + (feeds != null ? feeds.hashCode() : 0);
    result = 31 * result + (devices != null ? devices.hashCode() : 0);
    return result;
  }
}

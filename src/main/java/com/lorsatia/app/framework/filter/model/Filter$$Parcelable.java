/*
 * Flattens a Filter into an Android Parcel and rebuilds it, so a filter can travel in intents and
 * saved state. writeToParcel and CREATOR each start a fresh IdentityCollection and hand off to the
 * static write and read, which other wrappers can call with a shared map. Every instance is tagged
 * with an integer identity, so an object already written goes out only as its id. The field order
 * in write must match read exactly, because a Parcel carries no field names.
 */
package com.lorsatia.app.framework.filter.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

import app.analytics.FilterPreferences;

public class Filter$$Parcelable implements Parcelable, ParcelWrapper<com.lorsatia.app.framework.filter.model.Filter> {

  private com.lorsatia.app.framework.filter.model.Filter filter;

  /**
   * Wraps the given instance as is; getParcel hands back this same reference.
   */
  public Filter$$Parcelable(com.lorsatia.app.framework.filter.model.Filter filter) {
    this.filter = filter;
  }

  @Override
  public com.lorsatia.app.framework.filter.model.Filter getParcel() {
    return filter;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(filter, parcel, flags, new IdentityCollection());
  }

  public static  void write(com.lorsatia.app.framework.filter.model.Filter filter, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey returns -1 for an object not yet in the map. Any other value means this filter was
    // already written into the same parcel, so only its id is emitted and read returns the earlier
    // instance.
    int identity = identityMap.getKey(filter);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(filter));
    parcel.writeString(filter.market);
    parcel.writeString(filter.feed);
    parcel.writeInt(filter.dateType);
    parcel.writeString(filter.metric);
    parcel.writeString(filter.endDate);
    parcel.writeInt(filter.granularity);
    // The enum is written as its name and null as a null string, to match the Enum.valueOf lookup
    // in read.
    parcel.writeString(filter.filterGroup == null ? null : filter.filterGroup.name());
    if (filter.countries == null) {
      // -1 marks a null list so read can tell it apart from an empty one. Otherwise the count
      // comes first, so [US, JP] writes 2, US, JP.
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(filter.countries.size());
      for (String country : filter.countries) {
        parcel.writeString(country);
      }
    }
    parcel.writeString(filter.category);
    parcel.writeString(filter.device);
    parcel.writeString(filter.startDate);
    }
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  @SuppressWarnings("unchecked")
  public static final Parcelable.Creator<Filter$$Parcelable> CREATOR = new Parcelable.Creator<Filter$$Parcelable>() {
    @Override
    public Filter$$Parcelable createFromParcel(Parcel parcel) {
      return new Filter$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Filter$$Parcelable[] newArray(int size) {
      return new Filter$$Parcelable[size];
    }
  };

  public static  com.lorsatia.app.framework.filter.model.Filter read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // An id already in the map was read earlier in this parcel. A reserved entry means that
    // instance is still being built, so deserialization stops instead of looping.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return identityMap.get(identity);
      }
    } else {
    // A slot is reserved and filled with the empty instance before any field is read, so the
    // object is already registered while its fields are read.
    int reservedId = identityMap.reserve();
    com.lorsatia.app.framework.filter.model.Filter filter = new com.lorsatia.app.framework.filter.model.Filter();
    identityMap.put(reservedId, filter);
    filter.market = parcel.readString();
    filter.feed = parcel.readString();
    filter.dateType = parcel.readInt();
    filter.metric = parcel.readString();
    filter.endDate = parcel.readString();
    filter.granularity = parcel.readInt();
    String filterGroupName = parcel.readString();
    // A name that matches no FilterKey constant makes Enum.valueOf throw IllegalArgumentException.
    filter.filterGroup = filterGroupName == null ? null : (FilterPreferences.FilterKey)Enum.valueOf(FilterPreferences.FilterKey.class, filterGroupName);
     {
      int count = parcel.readInt();
      List<String> countryList;
      // A negative count, as written for a null list, restores null rather than an empty list.
      if (count >= 0) {
        countryList = new ArrayList<String>(count);
        for (int i = 0; i < count; i++) {
          String country = parcel.readString();
          countryList.add(country);
        }
      } else {
        countryList = null;
      }
       filter.countries = countryList;
    }
    filter.category = parcel.readString();
    filter.device = parcel.readString();
    filter.startDate = parcel.readString();
    // Also maps the identity read from the parcel, so a later occurrence of the same id returns
    // this instance through the get branch above.
    identityMap.put(identity, filter);
    return filter;
    }
  }

}

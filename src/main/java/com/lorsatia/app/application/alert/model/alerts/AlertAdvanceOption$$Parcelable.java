/*
 * Converts an AlertAdvanceOption to and from an Android Parcel using Parceler's
 * IdentityCollection. writeToParcel and CREATOR each start a fresh identity map and call the
 * static write and read methods. Those two must handle fields in the same order: identity,
 * categoryFilter, then devices, feeds and countries as counted string lists. An object met a
 * second time in one pass is stored as its identity only, and read returns the instance it has
 * already built for that identity.
 */
package com.lorsatia.app.application.alert.model.alerts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AlertAdvanceOption$$Parcelable implements Parcelable, ParcelWrapper<AlertAdvanceOption> {
  private AlertAdvanceOption alertAdvanceOption$$0;

  public static final Creator<AlertAdvanceOption$$Parcelable> CREATOR = new Creator<AlertAdvanceOption$$Parcelable>() {
    @Override
    public AlertAdvanceOption$$Parcelable createFromParcel(Parcel parcel) {
      // Each unparcel starts a new IdentityCollection, so identities link objects only within one
      // parcel.
      return new AlertAdvanceOption$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public AlertAdvanceOption$$Parcelable[] newArray(int size) {
      return new AlertAdvanceOption$$Parcelable[size];
    }
  };

  public AlertAdvanceOption$$Parcelable(AlertAdvanceOption alertAdvanceOption$$0) {
    this.alertAdvanceOption$$0 = alertAdvanceOption$$0;
  }

  @Override
  public int describeContents() {
    // Zero means the parcel holds no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(alertAdvanceOption$$0, parcel, flags, new IdentityCollection());
  }

  /**
   * A result other than -1 from getKey writes just that int. Otherwise the int from put is written,
   * followed by categoryFilter, devices, feeds and countries. read() must consume them in that
   * order.
   */
  public static void write(AlertAdvanceOption alertAdvanceOption, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(alertAdvanceOption);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(alertAdvanceOption));
      parcel.writeString(alertAdvanceOption.categoryFilter);
      // Each list is written as its size followed by its strings, and null is marked by -1. So
      // ["a","b"] writes 2, "a", "b", while an empty list writes 0 and reads back as an empty list
      // rather than null.
      if (alertAdvanceOption.devices == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(alertAdvanceOption.devices.size());
        for (String string : alertAdvanceOption.devices) {
          parcel.writeString(string);
        }
      }
      if (alertAdvanceOption.feeds == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(alertAdvanceOption.feeds.size());
        for (String string : alertAdvanceOption.feeds) {
          parcel.writeString(string);
        }
      }
      if (alertAdvanceOption.countries == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(alertAdvanceOption.countries.size());
        for (String string : alertAdvanceOption.countries) {
          parcel.writeString(string);
        }
      }
    }
  }

  public static AlertAdvanceOption read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        // Throws ParcelerRuntimeException when isReserved reports the identity, instead of returning
        // a partly built object.
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (AlertAdvanceOption) identityMap.get(identity);
    } else {
      // The new object is stored under a reserved key before its fields are read. It is stored
      // again under the parcel's identity once complete, so later references with that identity
      // resolve to this object.
      int reservation = identityMap.reserve();
      AlertAdvanceOption alertAdvanceOption = new AlertAdvanceOption();
      identityMap.put(reservation, alertAdvanceOption);
      alertAdvanceOption.categoryFilter = parcel.readString();
      int size = parcel.readInt();
      List<String> list;
      // Any negative count, not only -1, reads back as null.
      if (size < 0) {
        list = null;
      } else {
        list = new ArrayList<String>(size);
        for (int i = 0; i < size; i++) {
          String string = parcel.readString();
          list.add(string);
        }
      }
      alertAdvanceOption.devices = list;
      int size1 = parcel.readInt();
      List<String> list1;
      if (size1 < 0) {
        list1 = null;
      } else {
        list1 = new ArrayList<String>(size1);
        for (int i = 0; i < size1; i++) {
          String string = parcel.readString();
          list1.add(string);
        }
      }
      alertAdvanceOption.feeds = list1;
      int size2 = parcel.readInt();
      List<String> list2;
      if (size2 < 0) {
        list2 = null;
      } else {
        list2 = new ArrayList<String>(size2);
        for (int i = 0; i < size2; i++) {
          String string = parcel.readString();
          list2.add(string);
        }
      }
      alertAdvanceOption.countries = list2;
      identityMap.put(identity, alertAdvanceOption);
      return alertAdvanceOption;
    }
  }

  @Override
  public AlertAdvanceOption getParcel() {
    return alertAdvanceOption$$0;
  }
}

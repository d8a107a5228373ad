/*
 * Converts an AlertNotificationSetting to and from an Android Parcel using Parceler's
 * IdentityCollection. writeToParcel and CREATOR each begin a fresh map and delegate to the static
 * write and read methods, which share the order identity, email, push. A setting met again in the
 * same pass is written as its identity alone and read back as the same instance.
 */
package com.lorsatia.app.application.alert.model.alerts;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AlertNotificationSetting$$Parcelable implements Parcelable, ParcelWrapper<AlertNotificationSetting> {
  private AlertNotificationSetting alertNotificationSetting$$0;

  public static final Creator<AlertNotificationSetting$$Parcelable> CREATOR = new Creator<AlertNotificationSetting$$Parcelable>() {
    @Override
    public AlertNotificationSetting$$Parcelable createFromParcel(Parcel parcel) {
      return new AlertNotificationSetting$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public AlertNotificationSetting$$Parcelable[] newArray(int size) {
      return new AlertNotificationSetting$$Parcelable[size];
    }
  };

  public AlertNotificationSetting$$Parcelable(AlertNotificationSetting alertNotificationSetting$$0) {
    this.alertNotificationSetting$$0 = alertNotificationSetting$$0;
  }

  @Override
  public int describeContents() {
    // Zero means the parcel holds no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(alertNotificationSetting$$0, parcel, flags, new IdentityCollection());
  }

  /**
   * A result other than -1 from getKey writes just that int. Otherwise the int from put is written,
   * followed by email and then push.
   */
  public static void write(AlertNotificationSetting alertNotificationSetting, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(alertNotificationSetting);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put assigns the identity that read later uses to find this object.
      parcel.writeInt(identityMap.put(alertNotificationSetting));
      parcel.writeString(alertNotificationSetting.email);
      parcel.writeString(alertNotificationSetting.push);
    }
  }

  public static AlertNotificationSetting read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // Throws ParcelerRuntimeException when isReserved reports the identity, and nothing is returned.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (AlertNotificationSetting) identityMap.get(identity);
    } else {
      // The object is registered under a reservation before its strings are read, and under its
      // parcel identity afterwards. Either string may be null, since Parcel writes and reads null
      // strings.
      int reservation = identityMap.reserve();
      AlertNotificationSetting alertNotificationSetting = new AlertNotificationSetting();
      identityMap.put(reservation, alertNotificationSetting);
      alertNotificationSetting.email = parcel.readString();
      alertNotificationSetting.push = parcel.readString();
      identityMap.put(identity, alertNotificationSetting);
      return alertNotificationSetting;
    }
  }

  @Override
  public AlertNotificationSetting getParcel() {
    return alertNotificationSetting$$0;
  }
}

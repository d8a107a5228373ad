/*
 * Converts an AlertSetting to and from an Android Parcel through the Parcelable interface. CREATOR
 * and writeToParcel hand off to the static read and write, which encode the fields in one fixed
 * order and call the matching read and write of the subscription, trigger rule, notification and
 * advance-option wrappers. All of these share one IdentityCollection per top-level call, so an
 * instance met again is written as just its int key and read back as the same object. Read and
 * write must list fields in the same order, or every later value is misread.
 */
package com.lorsatia.app.application.alert.model.alerts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class AlertSetting$$Parcelable implements Parcelable, ParcelWrapper<AlertSetting> {
    /**
     * The wrapped model instance; getParcel hands back this same reference.
     */
    private AlertSetting alertSetting;

    @SuppressWarnings("UnusedDeclaration")
    public static final Parcelable.Creator<AlertSetting$$Parcelable> CREATOR = new Creator<AlertSetting$$Parcelable>() {
        @Override
        public AlertSetting$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh IdentityCollection per unwrap mirrors the one writeToParcel creates, so keys
            // in the parcel resolve only against objects read during this pass.
            return new AlertSetting$$Parcelable(AlertSetting$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public AlertSetting$$Parcelable[] newArray(int size) {
            return new AlertSetting$$Parcelable[size];
        }
    };

    public AlertSetting$$Parcelable(AlertSetting alertSetting) {
        this.alertSetting = alertSetting;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each top-level write starts from a fresh IdentityCollection, and every nested write below
        // shares that same map.
        write(alertSetting, parcel, flags, new IdentityCollection());
    }

    @Override
    public AlertSetting getParcel() {
        return AlertSetting$$Parcelable.this.alertSetting;
    }

    /**
     * The first int is a key. If map.containsKey accepts it, no field data follows, and the instance
     * comes from map.get or the read fails with ParcelerRuntimeException.
     */
    public static com.lorsatia.app.application.alert.model.alerts.AlertSetting read(Parcel parcel, IdentityCollection map) {
        int id = parcel.readInt();

        if (map.containsKey(id)) {
            if (map.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (AlertSetting) map.get(id);
            }
        } else {
            // A key is reserved and the blank instance stored under it before any field is read;
            // once every field is filled, it is stored again under the id taken from the parcel,
            // the key that later occurrences of this object carry.
            int key = map.reserve();
            // The no-arg constructor builds nested objects through init, but each of those fields
            // is overwritten below with what the parcel holds.
            AlertSetting alertSetting = new AlertSetting();
            map.put(key, alertSetting);
            alertSetting.lastTriggeredTime = (Date) parcel.readSerializable();
            alertSetting.subscriptionObj = AlertSubscriptionObject$$Parcelable.read(parcel, map);
            alertSetting.name = parcel.readString();
            // Nullable Long: a negative marker int means null; otherwise a long follows. Example:
            // id 42 arrives as 1 then 42L, and null as -1 alone.
            alertSetting.id = (parcel.readInt() < 0 ? null : parcel.readLong());
            // Count prefix: -1 restores a null list, 0 an empty ArrayList, and n reads n trigger
            // rules through the shared map.
            int length = parcel.readInt();
            if (length < 0) {
                alertSetting.triggerRule = null;
            } else {
                List<com.lorsatia.app.application.alert.model.alerts.AlertTriggerRule> list = new ArrayList<com.lorsatia.app.application.alert.model.alerts.AlertTriggerRule>(length);
                for (int i = 0; i < length; i++) {
                    list.add(com.lorsatia.app.application.alert.model.alerts.AlertTriggerRule$$Parcelable.read(parcel, map));
                }
                alertSetting.triggerRule = list;
            }
            alertSetting.userId = (parcel.readInt() < 0 ? null : parcel.readLong());
            alertSetting.notificationSetting = AlertNotificationSetting$$Parcelable.read(parcel, map);
            alertSetting.notifications = parcel.readInt();
            alertSetting.advanceOption = AlertAdvanceOption$$Parcelable.read(parcel, map);
            alertSetting.status = parcel.readInt();
            map.put(id, alertSetting);
            return alertSetting;
        }
    }

    public static void write(AlertSetting alertSetting, Parcel parcel, int flags, IdentityCollection map) {
        // When map.getKey returns anything but -1, only that int is written, matching the short path
        // in read.
        int id = map.getKey(alertSetting);

        if (id != -1) {
            parcel.writeInt(id);
        } else {
            parcel.writeInt(map.put(alertSetting));
            // The Date goes through Java serialization and comes back through readSerializable and
            // a cast.
            parcel.writeSerializable(alertSetting.lastTriggeredTime);
            AlertSubscriptionObject$$Parcelable.write(alertSetting.subscriptionObj, parcel, flags, map);
            parcel.writeString(alertSetting.name);
            // Each nullable Long gets an int marker first so read can tell null from a value; read
            // treats any non-negative marker as present.
            if (alertSetting.id == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(alertSetting.id.longValue());
            }
            // A null list writes -1 and nothing more; a list of three writes 3 followed by three
            // nested records.
            if (alertSetting.triggerRule == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(alertSetting.triggerRule.size());
                Iterator<com.lorsatia.app.application.alert.model.alerts.AlertTriggerRule> iterator = alertSetting.triggerRule.iterator();
                while (iterator.hasNext()) {
                    com.lorsatia.app.application.alert.model.alerts.AlertTriggerRule alertTriggerRule = iterator.next();
                    com.lorsatia.app.application.alert.model.alerts.AlertTriggerRule$$Parcelable.write(alertTriggerRule, parcel, flags, map);
                }
            }
            if (alertSetting.userId == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(alertSetting.userId.longValue());
            }
            AlertNotificationSetting$$Parcelable.write(alertSetting.notificationSetting, parcel, flags, map);
            // notifications and status are primitive ints, written without a null marker.
            parcel.writeInt(alertSetting.notifications);
            AlertAdvanceOption$$Parcelable.write(alertSetting.advanceOption, parcel, flags, map);
            parcel.writeInt(alertSetting.status);
        }
    }
}

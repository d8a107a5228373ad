/*
 * Parcels an AlertSubscriptionObject as a key, its long id, its conditions and its objectType
 * string, in that order. It runs on its own through CREATOR and writeToParcel, and nested inside
 * AlertSetting's read and write. When nested it shares the caller's IdentityCollection, so a
 * subscription object met twice is written in full once and afterwards as a bare key. Conditions
 * are delegated to the AlertRuleObjectCondition wrapper with the same map.
 */
package com.lorsatia.app.application.alert.model.alerts;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class AlertSubscriptionObject$$Parcelable implements Parcelable, ParcelWrapper<AlertSubscriptionObject> {
    private AlertSubscriptionObject alertSubscriptionObject;

    @SuppressWarnings("UnusedDeclaration")
    public static final Parcelable.Creator<AlertSubscriptionObject$$Parcelable> CREATOR = new Creator<AlertSubscriptionObject$$Parcelable>() {
        @Override
        public AlertSubscriptionObject$$Parcelable createFromParcel(Parcel parcel) {
            // A standalone unwrap starts a new identity map, so keys in this parcel refer only to
            // objects read during this call.
            return new AlertSubscriptionObject$$Parcelable(AlertSubscriptionObject$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public AlertSubscriptionObject$$Parcelable[] newArray(int size) {
            return new AlertSubscriptionObject$$Parcelable[size];
        }
    };

    public AlertSubscriptionObject$$Parcelable(AlertSubscriptionObject alertSubscriptionObject) {
        this.alertSubscriptionObject = alertSubscriptionObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(alertSubscriptionObject, parcel, flags, new IdentityCollection());
    }

    @Override
    public AlertSubscriptionObject getParcel() {
        return AlertSubscriptionObject$$Parcelable.this.alertSubscriptionObject;
    }

    /**
     * Receives the caller's map when nested inside AlertSetting, or a fresh IdentityCollection when
     * called from CREATOR.
     */
    public static com.lorsatia.app.application.alert.model.alerts.AlertSubscriptionObject read(Parcel parcel, IdentityCollection map) {
        int id = parcel.readInt();

        if (map.containsKey(id)) {
            if (map.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (AlertSubscriptionObject) map.get(id);
            }
        } else {
            // The blank instance is stored under a reserved key before its fields are filled; at
            // the end it is stored again under the id read from the parcel, so later occurrences
            // resolve to it.
            int key = map.reserve();
            AlertSubscriptionObject alertSubscriptionObject = new AlertSubscriptionObject();
            map.put(key, alertSubscriptionObject);
            // id is a primitive long and has no null marker; objectType may come back null, since
            // readString restores a null written by writeString.
            alertSubscriptionObject.id = parcel.readLong();
            alertSubscriptionObject.conditions = AlertSubscriptionObject$AlertRuleObjectCondition$$Parcelable.read(parcel, map);
            alertSubscriptionObject.objectType = parcel.readString();
            map.put(id, alertSubscriptionObject);
            return alertSubscriptionObject;
        }
    }

    public static void write(AlertSubscriptionObject alertSubscriptionObject, Parcel parcel, int flags, IdentityCollection map) {
        // getKey gives -1 for an object not yet in the map; only then is the full record written,
        // and otherwise just the key.
        int id = map.getKey(alertSubscriptionObject);

        if (id != -1) {
            parcel.writeInt(id);
        } else {
            parcel.writeInt(map.put(alertSubscriptionObject));
            // Field order must match read exactly: long id, then nested conditions, then
            // objectType.
            parcel.writeLong(alertSubscriptionObject.id);
            AlertSubscriptionObject$AlertRuleObjectCondition$$Parcelable.write(alertSubscriptionObject.conditions, parcel, flags, map);
            parcel.writeString(alertSubscriptionObject.objectType);
        }
    }
}

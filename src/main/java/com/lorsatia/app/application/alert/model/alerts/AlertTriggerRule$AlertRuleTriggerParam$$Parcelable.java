/*
 * Parcels the verb and threshold of an alert rule's parameters with the Parceler identity scheme.
 * write emits an identity key and then the verb and a nullable threshold, or only the key if the
 * object was already written in the same pass, and read consumes the same sequence.
 * AlertTriggerRule's parcel wrapper calls these static methods with its own identity map, so a
 * parameters object shared within one parcel is rebuilt once.
 */
package com.lorsatia.app.application.alert.model.alerts;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AlertTriggerRule$AlertRuleTriggerParam$$Parcelable implements Parcelable, ParcelWrapper<AlertTriggerRule.AlertRuleTriggerParam> {
    private AlertTriggerRule.AlertRuleTriggerParam alertRuleTriggerParam$$0;

    public static final Creator<AlertTriggerRule$AlertRuleTriggerParam$$Parcelable> CREATOR = new Creator<AlertTriggerRule$AlertRuleTriggerParam$$Parcelable>()
    {
        public AlertTriggerRule$AlertRuleTriggerParam$$Parcelable createFromParcel(Parcel parcel)
        {
            // A top-level read starts its own identity map, unrelated to that of any enclosing
            // rule.
            return new AlertTriggerRule$AlertRuleTriggerParam$$Parcelable(AlertTriggerRule$AlertRuleTriggerParam$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public AlertTriggerRule$AlertRuleTriggerParam$$Parcelable[] newArray(int size)
        {
            return new AlertTriggerRule$AlertRuleTriggerParam$$Parcelable[size];
        }
    };

    public AlertTriggerRule$AlertRuleTriggerParam$$Parcelable(AlertTriggerRule.AlertRuleTriggerParam alertRuleTriggerParam$$2)
    {
        alertRuleTriggerParam$$0 = alertRuleTriggerParam$$2;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        write(alertRuleTriggerParam$$0, parcel, flags, new IdentityCollection());
    }

    public static AlertTriggerRule.AlertRuleTriggerParam read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();

        if(identityMap.containsKey(identity))
        {
            // A known but only reserved key means the instance is still being built, so
            // deserialization is aborted.
            if(identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (AlertTriggerRule.AlertRuleTriggerParam)identityMap.get(identity);
        }

        int identity1 = identityMap.reserve();
        AlertTriggerRule.AlertRuleTriggerParam alertRuleTriggerParam = new AlertTriggerRule.AlertRuleTriggerParam();
        identityMap.put(identity1, alertRuleTriggerParam);

        alertRuleTriggerParam.verb= parcel.readString();
        // A negative flag means a null threshold, and no double follows; this pairs with the -1/1
        // flag written below.
        alertRuleTriggerParam.threshold= parcel.readInt() < 0 ? null : parcel.readDouble();
        identityMap.put(identity, alertRuleTriggerParam);

        return alertRuleTriggerParam;
    }

    public static void write(AlertTriggerRule.AlertRuleTriggerParam alertRuleTriggerParam, Parcel parcel, int flags, IdentityCollection identityMap){
        // getKey returns -1 for an object not yet seen in this map.
        int identity = identityMap.getKey(alertRuleTriggerParam);

        if(identity != -1)
            parcel.writeInt(identity);
        else
        {
            parcel.writeInt(identityMap.put(alertRuleTriggerParam));

            parcel.writeString(alertRuleTriggerParam.verb);

            // Example: a null threshold writes only -1, while a threshold of 2.5 writes 1 and then
            // 2.5.
            if(alertRuleTriggerParam.threshold==null){
                parcel.writeInt(-1);
            }
            else{
                parcel.writeInt(1);
                parcel.writeDouble(alertRuleTriggerParam.threshold);
            }
        }

    }

    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public AlertTriggerRule.AlertRuleTriggerParam getParcel()
    {
        return alertRuleTriggerParam$$0;
    }
}

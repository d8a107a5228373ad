/*
 * Turns an AlertTriggerRule into an Android Parcel and back using the Parceler library's
 * IdentityCollection, which numbers each object per write or read pass. write emits an identity
 * key followed by the fields, or only the key for an instance already written in the same pass.
 * read consumes that sequence in the same order. It hands the nested parameters object to the
 * AlertRuleTriggerParam wrapper with the same identity map, so a shared reference comes back as
 * one instance. The CREATOR and writeToParcel entry points each start a fresh identity map.
 */
package com.lorsatia.app.application.alert.model.alerts;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AlertTriggerRule$$Parcelable implements Parcelable, ParcelWrapper<AlertTriggerRule> {
    private AlertTriggerRule alertTriggerRule$$0;

    public static final Creator<AlertTriggerRule$$Parcelable> CREATOR = new Creator<AlertTriggerRule$$Parcelable>()
    {
        public AlertTriggerRule$$Parcelable createFromParcel(Parcel parcel)
        {
            // Android calls this to rebuild the wrapper; the rule itself is read with a new
            // identity map, so back-references only resolve within this one parcel.
            return new AlertTriggerRule$$Parcelable(AlertTriggerRule$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public AlertTriggerRule$$Parcelable[] newArray(int size)
        {
            return new AlertTriggerRule$$Parcelable[size];
        }
    };

    public AlertTriggerRule$$Parcelable(AlertTriggerRule alertTriggerRule$$2)
    {
        alertTriggerRule$$0 = alertTriggerRule$$2;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        write(alertTriggerRule$$0, parcel, flags, new IdentityCollection());
    }

    public static AlertTriggerRule read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();

        if(identityMap.containsKey(identity))
        {
            // A key that is known but still only reserved means the object is referenced while it
            // is still being built, so reading stops with an exception instead of returning a
            // half-filled instance.
            if(identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (AlertTriggerRule)identityMap.get(identity);
        }

        // The new instance is registered before its fields are read, so nested reads that share
        // this map can resolve a back-reference to it.
        int identity1 = identityMap.reserve();
        AlertTriggerRule alertTriggerRule = new AlertTriggerRule();
        identityMap.put(identity1, alertTriggerRule);

        alertTriggerRule.originalMetric= parcel.readString();
        // Nullable longs are stored as a flag int and then the value: a negative flag means null,
        // and no long follows it.
        alertTriggerRule.id= parcel.readInt() < 0 ? null : parcel.readLong();
        alertTriggerRule.alertId= parcel.readInt() < 0 ? null : parcel.readLong();
        alertTriggerRule.type= parcel.readString();
        alertTriggerRule.parameters= AlertTriggerRule$AlertRuleTriggerParam$$Parcelable.read(parcel, identityMap);
        alertTriggerRule.checkRange= parcel.readString();
        alertTriggerRule.status= parcel.readInt();
        identityMap.put(identity, alertTriggerRule);

        return alertTriggerRule;
    }

    public static void write(AlertTriggerRule alertTriggerRule, Parcel parcel, int flags, IdentityCollection identityMap){
        int identity = identityMap.getKey(alertTriggerRule);

        // A key other than -1 means this rule was already written in this pass, so only its key is
        // written as a back-reference.
        if(identity != -1)
            parcel.writeInt(identity);
        else
        {
            // The field order from here must match read exactly; a new field has to be added at
            // the same position in both methods.
            parcel.writeInt(identityMap.put(alertTriggerRule));

            parcel.writeString(alertTriggerRule.originalMetric);

            // Example: a null id writes only -1, while id 42 writes 1 and then 42.
            if(alertTriggerRule.id==null){
                parcel.writeInt(-1);
            }
            else{
                parcel.writeInt(1);
                parcel.writeLong(alertTriggerRule.id);
            }

            if(alertTriggerRule.alertId==null){
                parcel.writeInt(-1);
            }
            else{
                parcel.writeInt(1);
                parcel.writeLong(alertTriggerRule.alertId);
            }

            parcel.writeString(alertTriggerRule.type);

            AlertTriggerRule$AlertRuleTriggerParam$$Parcelable.write(alertTriggerRule.parameters, parcel, flags, identityMap);
            parcel.writeString(alertTriggerRule.checkRange);

            parcel.writeInt(alertTriggerRule.status);
        }

    }

    public int describeContents()
    {
        return 0;
    }

    public AlertTriggerRule getParcel()
    {
        return alertTriggerRule$$0;
    }
}

/*
 * Serializes an AppMetaData.AppMetaSales to a Parcel and back. write emits an identity number
 * followed by accountId, firstSalesDate and lastSalesDate, and read consumes them in the same
 * order. The identity number, tracked by the shared IdentityCollection, lets an instance that was
 * already written go out as its number alone and come back as the same object.
 * AppMetaData$$Parcelable calls these static methods for each element of its sales list.
 */
package com.lorsatia.app.application.dna.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AppMetaData$AppMetaSales$$Parcelable
    implements Parcelable, ParcelWrapper<AppMetaData.AppMetaSales>
{

    private AppMetaData.AppMetaSales appMetaSales$$0;
    public static final Parcelable.Creator<AppMetaData$AppMetaSales$$Parcelable> CREATOR = new Parcelable.Creator<AppMetaData$AppMetaSales$$Parcelable>() {


        @Override
        public AppMetaData$AppMetaSales$$Parcelable createFromParcel(Parcel in)
        {
            return new AppMetaData$AppMetaSales$$Parcelable(read(in, new IdentityCollection()));
        }

        @Override
        public AppMetaData$AppMetaSales$$Parcelable[] newArray(int i)
        {
            return new AppMetaData$AppMetaSales$$Parcelable[i];
        }

    };

    public AppMetaData$AppMetaSales$$Parcelable(AppMetaData.AppMetaSales appmetasales)
    {
        appMetaSales$$0 = appmetasales;
    }

    /**
     * Returns the instance already rebuilt for a repeated identity and fails on an identity that
     * is still only reserved; otherwise it constructs a new instance and fills its three fields.
     */
    public static AppMetaData.AppMetaSales read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (AppMetaData.AppMetaSales)identityMap.get(identity);
            }
        }
        // The instance is registered under the reservation first and under the parcel's identity
        // last, following the same protocol as the other readers that share this map.
        int reservation = identityMap.reserve();
        AppMetaData.AppMetaSales appmetasales = new AppMetaData.AppMetaSales();
        identityMap.put(reservation, appmetasales);
        // The order must match write: one int, then two strings.
        appmetasales.accountId = parcel.readInt();
        appmetasales.firstSalesDate = parcel.readString();
        appmetasales.lastSalesDate = parcel.readString();
        identityMap.put(identity, appmetasales);
        return appmetasales;
    }

    public static void write(AppMetaData.AppMetaSales appmetasales, Parcel parcel, int i, IdentityCollection identityMap)
    {
        // A key other than -1 means this object was already written with this map, so only its
        // identity goes out.
        int identity = identityMap.getKey(appmetasales);
        if (identity != -1)
        {
            parcel.writeInt(identity);
            return;
        } else
        {
            parcel.writeInt(identityMap.put(appmetasales));
            parcel.writeInt(appmetasales.accountId);
            parcel.writeString(appmetasales.firstSalesDate);
            parcel.writeString(appmetasales.lastSalesDate);
            return;
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public AppMetaData.AppMetaSales getParcel()
    {
        return appMetaSales$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // A new IdentityCollection is created here, so back-references only span this single
        // write.
        write(appMetaSales$$0, parcel, i, new IdentityCollection());
    }


}

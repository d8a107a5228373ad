/*
 * Serializes a DnaData.UniversalApp to a Parcel and back as an identity number followed by five
 * strings: productId, publisherName, icon, productName and url, read in the same order they are
 * written. DnaData$$Parcelable calls read and write with its own IdentityCollection, so a repeated
 * instance is written once and resolves to the same object when read. CREATOR and writeToParcel
 * handle the object on its own with a fresh collection.
 */
package com.lorsatia.app.application.dna.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DnaData$UniversalApp$$Parcelable
    implements Parcelable, ParcelWrapper<DnaData.UniversalApp>
{

    private DnaData.UniversalApp universalApp$$0;
    public static final Parcelable.Creator<DnaData$UniversalApp$$Parcelable> CREATOR = new Parcelable.Creator<DnaData$UniversalApp$$Parcelable>() {


        @Override
        public DnaData$UniversalApp$$Parcelable createFromParcel(Parcel in)
        {
            return new DnaData$UniversalApp$$Parcelable(read(in, new IdentityCollection()));
        }

        @Override
        public DnaData$UniversalApp$$Parcelable[] newArray(int i)
        {
            return new DnaData$UniversalApp$$Parcelable[i];
        }

    };

    public DnaData$UniversalApp$$Parcelable(DnaData.UniversalApp universalapp)
    {
        universalApp$$0 = universalapp;
    }

    /**
     * Returns the existing instance for a repeated identity and throws when that identity is still
     * reserved. Otherwise it creates an instance, registers it under a fresh reservation, reads
     * the five strings and records the instance under the parcel's identity.
     */
    public static DnaData.UniversalApp read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (DnaData.UniversalApp)identityMap.get(identity);
            }
        }
        int reservation = identityMap.reserve();
        DnaData.UniversalApp universalapp = new DnaData.UniversalApp();
        identityMap.put(reservation, universalapp);
        universalapp.productId = parcel.readString();
        universalapp.publisherName = parcel.readString();
        universalapp.icon = parcel.readString();
        universalapp.productName = parcel.readString();
        universalapp.url = parcel.readString();
        identityMap.put(identity, universalapp);
        return universalapp;
    }

    /**
     * A getKey result of -1 marks an instance not yet written with this map; for any other value,
     * the identity alone is enough for read to find the earlier instance.
     */
    public static void write(DnaData.UniversalApp universalapp, Parcel parcel, int i, IdentityCollection identityMap)
    {
        int identity = identityMap.getKey(universalapp);
        if (identity != -1)
        {
            parcel.writeInt(identity);
            return;
        } else
        {
            // put assigns the identity that read later keys this instance by, and the strings
            // follow in the order read expects.
            parcel.writeInt(identityMap.put(universalapp));
            parcel.writeString(universalapp.productId);
            parcel.writeString(universalapp.publisherName);
            parcel.writeString(universalapp.icon);
            parcel.writeString(universalapp.productName);
            parcel.writeString(universalapp.url);
            return;
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public DnaData.UniversalApp getParcel()
    {
        return universalApp$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        write(universalApp$$0, parcel, i, new IdentityCollection());
    }


}

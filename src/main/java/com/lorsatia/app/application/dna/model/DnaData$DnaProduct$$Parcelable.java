/*
 * Serializes a DnaData.DnaProduct to a Parcel and back, both for the subProducts list in
 * DnaData$$Parcelable and for standalone use through CREATOR. write emits an identity number, then
 * the scalar fields with the nested AppMetaData in third position, and read consumes them in the
 * same order. The shared IdentityCollection turns a repeat occurrence of the same instance into a
 * bare identity number on write and into the same object on read.
 */
package com.lorsatia.app.application.dna.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DnaData$DnaProduct$$Parcelable
    implements Parcelable, ParcelWrapper<DnaData.DnaProduct>
{

    /**
     * The wrapped instance: getParcel returns it and writeToParcel writes it.
     */
    private DnaData.DnaProduct dnaProduct$$0;
    public static final Parcelable.Creator<DnaData$DnaProduct$$Parcelable> CREATOR = new Parcelable.Creator<DnaData$DnaProduct$$Parcelable>() {


        @Override
        public DnaData$DnaProduct$$Parcelable createFromParcel(Parcel in)
        {
            return new DnaData$DnaProduct$$Parcelable(read(in, new IdentityCollection()));
        }

        @Override
        public DnaData$DnaProduct$$Parcelable[] newArray(int i)
        {
            return new DnaData$DnaProduct$$Parcelable[i];
        }

    };

    public DnaData$DnaProduct$$Parcelable(DnaData.DnaProduct dnaproduct)
    {
        dnaProduct$$0 = dnaproduct;
    }

    /**
     * Resolves a repeated identity to the instance already built and throws if that instance is
     * still under construction; otherwise it reads market, accountId, metaData, the rating average
     * and the remaining strings and ints.
     */
    public static DnaData.DnaProduct read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (DnaData.DnaProduct)identityMap.get(identity);
            }
        }
        // The reservation is put before metaData is read, because AppMetaData$$Parcelable.read
        // uses the same map and may register objects of its own.
        int reservation = identityMap.reserve();
        DnaData.DnaProduct dnaproduct = new DnaData.DnaProduct();
        identityMap.put(reservation, dnaproduct);
        dnaproduct.market = parcel.readString();
        dnaproduct.accountId = parcel.readInt();
        dnaproduct.metaData = AppMetaData$$Parcelable.read(parcel, identityMap);
        // Typed reads must match the writes, with rating_average a float and rating_count an int;
        // reading one as the other would misalign every value that follows.
        dnaproduct.rating_average = parcel.readFloat();
        dnaproduct.productId = parcel.readString();
        dnaproduct.uniformCountry = parcel.readString();
        dnaproduct.publisherName = parcel.readString();
        dnaproduct.icon = parcel.readString();
        dnaproduct.productName = parcel.readString();
        dnaproduct.uniformCompany = parcel.readString();
        dnaproduct.rating_count = parcel.readInt();
        dnaproduct.status = parcel.readInt();
        identityMap.put(identity, dnaproduct);
        return dnaproduct;
    }

    /**
     * Parcel layout: identity, market, accountId, metaData, rating_average, productId,
     * uniformCountry, publisherName, icon, productName, uniformCompany, rating_count, status.
     */
    public static void write(DnaData.DnaProduct dnaproduct, Parcel parcel, int i, IdentityCollection identityMap)
    {
        // A value of -1 means the instance is new to this map; any other value is its existing
        // identity and is written alone.
        int identity = identityMap.getKey(dnaproduct);
        if (identity != -1)
        {
            parcel.writeInt(identity);
            return;
        } else
        {
            parcel.writeInt(identityMap.put(dnaproduct));
            parcel.writeString(dnaproduct.market);
            parcel.writeInt(dnaproduct.accountId);
            // Shares identityMap, so a metaData instance also held by the parent DnaData or by
            // another sub product is written only once.
            AppMetaData$$Parcelable.write(dnaproduct.metaData, parcel, i, identityMap);
            parcel.writeFloat(dnaproduct.rating_average);
            parcel.writeString(dnaproduct.productId);
            parcel.writeString(dnaproduct.uniformCountry);
            parcel.writeString(dnaproduct.publisherName);
            parcel.writeString(dnaproduct.icon);
            parcel.writeString(dnaproduct.productName);
            parcel.writeString(dnaproduct.uniformCompany);
            parcel.writeInt(dnaproduct.rating_count);
            parcel.writeInt(dnaproduct.status);
            return;
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public DnaData.DnaProduct getParcel()
    {
        return dnaProduct$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        write(dnaProduct$$0, parcel, i, new IdentityCollection());
    }


}

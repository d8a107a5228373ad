/*
 * Serializes a DnaData to an Android Parcel and back. Its nested AppMetaData, each DnaProduct in
 * subProducts and its UniversalApp are handed to their own static read and write methods. A single
 * IdentityCollection runs through the whole tree, so an object reachable twice, such as one
 * AppMetaData shared by the DnaData and a sub product, is written in full once and afterwards only
 * as its identity number; read then returns the same instance for both. read consumes values in
 * the exact order write emits them.
 */
package com.lorsatia.app.application.dna.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DnaData$$Parcelable
    implements Parcelable, ParcelWrapper<DnaData>
{

    private DnaData dnaData$$0;
    public static final Parcelable.Creator<DnaData$$Parcelable> CREATOR = new Parcelable.Creator<DnaData$$Parcelable>() {


        @Override
        public DnaData$$Parcelable createFromParcel(Parcel in)
        {
            return new DnaData$$Parcelable(read(in, new IdentityCollection()));
        }

        @Override
        public DnaData$$Parcelable[] newArray(int i)
        {
            return new DnaData$$Parcelable[i];
        }

    };

    public DnaData$$Parcelable(DnaData dnadata)
    {
        dnaData$$0 = dnadata;
    }

    /**
     * Returns the DnaData already built for a repeated identity and throws for one whose
     * construction is still in progress; otherwise it builds a new one field by field.
     */
    public static DnaData read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (DnaData)identityMap.get(identity);
            }
        }
        // The instance is registered under a reserved slot before the nested metaData, sub product
        // and universal app reads, which use the same map, and is stored under the parcel's
        // identity only after every field is read.
        int reservation = identityMap.reserve();
        DnaData dnadata = new DnaData();
        identityMap.put(reservation, dnadata);
        dnadata.market = parcel.readString();
        dnadata.metaData = AppMetaData$$Parcelable.read(parcel, identityMap);
        dnadata.accountId = parcel.readInt();
        ArrayList<DnaData.DnaProduct> subProducts;
        // A count-prefixed list with -1 meaning null: a count of 3 reads three DnaProducts, and
        // any of them may itself be a back-reference.
        int subProductCount = parcel.readInt();
        if (subProductCount < 0)
            subProducts = null;
        else
        {
            subProducts = new ArrayList<>(subProductCount);
            for (int index = 0; index < subProductCount; index++)
                subProducts.add(DnaData$DnaProduct$$Parcelable.read(parcel, identityMap));

        }
        dnadata.subProducts = subProducts;
        dnadata.productId = parcel.readString();
        dnadata.universalApp = DnaData$UniversalApp$$Parcelable.read(parcel, identityMap);
        dnadata.publisherName = parcel.readString();
        dnadata.price = parcel.readFloat();
        dnadata.icon = parcel.readString();
        dnadata.productName = parcel.readString();
        dnadata.status = parcel.readInt();
        identityMap.put(identity, dnadata);
        return dnadata;
    }

    /**
     * The field order here defines the parcel layout: identity, market, metaData, accountId,
     * subProducts, productId, universalApp, publisherName, price, icon, productName, status. read
     * must follow it exactly.
     */
    public static void write(DnaData dnadata, Parcel parcel, int i, IdentityCollection identityMap)
    {
        int identity = identityMap.getKey(dnadata);
        if (identity != -1)
        {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityMap.put(dnadata));
        parcel.writeString(dnadata.market);
        // Nested objects share identityMap, so an AppMetaData already written elsewhere in this
        // pass goes out only as its identity.
        AppMetaData$$Parcelable.write(dnadata.metaData, parcel, i, identityMap);
        parcel.writeInt(dnadata.accountId);
        // A null list writes -1 and an empty list writes 0, which keeps the two apart after
        // reading.
        if (dnadata.subProducts == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(dnadata.subProducts.size());
            Iterator iterator = dnadata.subProducts.iterator();
            while (iterator.hasNext()) 
            {
                DnaData.DnaProduct dnaproduct = (DnaData.DnaProduct)iterator.next();
                DnaData$DnaProduct$$Parcelable.write(dnaproduct, parcel, i, identityMap);
            }
        }
        parcel.writeString(dnadata.productId);
        DnaData$UniversalApp$$Parcelable.write(dnadata.universalApp, parcel, i, identityMap);
        parcel.writeString(dnadata.publisherName);
        parcel.writeFloat(dnadata.price);
        parcel.writeString(dnadata.icon);
        parcel.writeString(dnadata.productName);
        parcel.writeInt(dnadata.status);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public DnaData getParcel()
    {
        return dnaData$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // Each top-level write starts a new IdentityCollection, so identities only refer to
        // objects within this one parcel write.
        write(dnaData$$0, parcel, i, new IdentityCollection());
    }


}

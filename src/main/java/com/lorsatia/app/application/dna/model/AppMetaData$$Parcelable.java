/*
 * Flattens an AppMetaData into an Android Parcel and rebuilds it from one, so it can be passed
 * wherever Android expects a Parcelable. write and read mirror each other: read must consume
 * exactly the values write emitted, in the same order. Both pass a single IdentityCollection
 * through the nested Contract and AppMetaSales serializers, so an instance met twice is stored in
 * full once and afterwards only as its identity number. writeToParcel and CREATOR.createFromParcel
 * are the entry points, and each starts with an empty IdentityCollection.
 */
package com.lorsatia.app.application.dna.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorsatia.app.application.intelligence.model.Contract;
import com.lorsatia.app.application.intelligence.model.Contract$$Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AppMetaData$$Parcelable
    implements Parcelable, ParcelWrapper<AppMetaData>
{

    /**
     * The wrapped object: set by the constructor or by createFromParcel, written out by
     * writeToParcel and returned by getParcel.
     */
    private AppMetaData appMetaData$$0;
    /**
     * Android looks up this static field by name to recreate the wrapper from a parcel, and
     * newArray lets it allocate arrays of the wrapper.
     */
    public static final Parcelable.Creator<AppMetaData$$Parcelable> CREATOR = new Parcelable.Creator<AppMetaData$$Parcelable>() {


        @Override
        public AppMetaData$$Parcelable createFromParcel(Parcel in)
        {
            return new AppMetaData$$Parcelable(read(in, new IdentityCollection()));
        }

        @Override
        public AppMetaData$$Parcelable[] newArray(int i)
        {
            return new AppMetaData$$Parcelable[i];
        }

    };

    public AppMetaData$$Parcelable(AppMetaData appmetadata)
    {
        appMetaData$$0 = appmetadata;
    }

    /**
     * Rebuilds one AppMetaData from the parcel's current position, sharing identityMap with the
     * nested readers so that references write stored once resolve to the same instance here.
     */
    public static AppMetaData read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        // An identity already seen in this read means write stored a back-reference instead of the
        // fields, so the existing instance is returned and shared objects stay shared.
        if (identityMap.containsKey(identity))
        {
            // A known identity whose slot is still only reserved refers to an object whose
            // construction has not finished, so read cannot hand it out and stops with an
            // exception.
            if (identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (AppMetaData)identityMap.get(identity);
            }
        }
        // The new instance is registered under a reserved slot before its fields are read, because
        // the nested Contract and AppMetaSales reads use the same map; it is stored under the
        // parcel's identity once complete.
        int reservation = identityMap.reserve();
        AppMetaData appmetadata = new AppMetaData();
        identityMap.put(reservation, appmetadata);
        appmetadata.productId = parcel.readString();
        ArrayList<Contract> usageContracts;
        // Each list is encoded as a count followed by that many elements, with -1 meaning null; a
        // count of 0 yields an empty list rather than null, and a count of 2 reads two Contracts
        // in order.
        int usageCount = parcel.readInt();
        if (usageCount < 0)
            usageContracts = null;
        else
        {
            usageContracts = new ArrayList<>(usageCount);
            for (int index = 0; index < usageCount; index++)
                usageContracts.add(Contract$$Parcelable.read(parcel, identityMap));

        }
        appmetadata.usageContracts = usageContracts;
        ArrayList<Contract> storeContracts;
        int storeCount = parcel.readInt();
        if (storeCount < 0)
        {
            storeContracts = null;
        } else
        {
            storeContracts = new ArrayList<>(storeCount);
            for (int index = 0; index < storeCount; index++)
                storeContracts.add(Contract$$Parcelable.read(parcel, identityMap));

        }
        appmetadata.storeContracts = storeContracts;
        appmetadata.productName = parcel.readString();
        ArrayList<AppMetaData.AppMetaSales> sales;
        int salesCount = parcel.readInt();
        if (salesCount < 0)
        {
            sales = null;
        } else
        {
            sales = new ArrayList<>(salesCount);
            for (int index = 0; index < salesCount; index++)
                sales.add(AppMetaData$AppMetaSales$$Parcelable.read(parcel, identityMap));

        }
        appmetadata.sales = sales;
        identityMap.put(identity, appmetadata);
        return appmetadata;
    }

    /**
     * Writes the identity, then productId, usageContracts, storeContracts, productName and sales,
     * which is the exact order read consumes them; adding or reordering a field means changing
     * both methods together.
     */
    public static void write(AppMetaData appmetadata, Parcel parcel, int i, IdentityCollection identityMap)
    {
        // A key of -1 means this instance has not been written in this pass; any other key is
        // written alone, and the reader resolves it to the instance it has already built.
        int identity = identityMap.getKey(appmetadata);
        if (identity != -1)
        {
            parcel.writeInt(identity);
            return;
        }
        // put registers the instance and returns its new identity, which is written first so that
        // read can key the object by it.
        parcel.writeInt(identityMap.put(appmetadata));
        parcel.writeString(appmetadata.productId);
        // A null list writes -1 and an empty list writes 0, so read can tell the two apart.
        if (appmetadata.usageContracts == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(appmetadata.usageContracts.size());
            Iterator usageIterator = appmetadata.usageContracts.iterator();
            while (usageIterator.hasNext()) 
            {
                Contract usageContract = (Contract)usageIterator.next();
                // Because the same identityMap is passed on, a Contract that appears in both
                // usageContracts and storeContracts is written in full once and then only as its
                // identity.
                Contract$$Parcelable.write(usageContract, parcel, i, identityMap);
            }
        }
        if (appmetadata.storeContracts == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(appmetadata.storeContracts.size());
            Iterator storeIterator = appmetadata.storeContracts.iterator();
            while (storeIterator.hasNext()) 
            {
                Contract contract = (Contract)storeIterator.next();
                Contract$$Parcelable.write(contract, parcel, i, identityMap);
            }
        }
        parcel.writeString(appmetadata.productName);
        if (appmetadata.sales == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(appmetadata.sales.size());
            Iterator iterator = appmetadata.sales.iterator();
            while (iterator.hasNext()) 
            {
                AppMetaData.AppMetaSales appmetasales = (AppMetaData.AppMetaSales)iterator.next();
                AppMetaData$AppMetaSales$$Parcelable.write(appmetasales, parcel, i, identityMap);
            }
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public AppMetaData getParcel()
    {
        return appMetaData$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // Each top-level write uses a fresh IdentityCollection, matching the fresh one
        // createFromParcel uses when reading.
        write(appMetaData$$0, parcel, i, new IdentityCollection());
    }


}

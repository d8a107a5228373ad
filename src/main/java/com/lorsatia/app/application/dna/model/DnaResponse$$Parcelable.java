/*
 * Converts a DnaResponse to and from an Android Parcel by writing the total count, the product
 * list and three inherited pagination fields in a fixed order, which read must follow exactly. An
 * IdentityCollection is passed through every nested call and gives each object an integer
 * identity. An instance that has already been written is emitted only as that identity, and on
 * reading the same identity returns the object already built. The wrapper holds one DnaResponse,
 * and writeToParcel and CREATOR each start a fresh identity map before calling the static write
 * and read.
 */
package com.lorsatia.app.application.dna.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorsatia.app.framework.model.PaginationData$$PackageHelper;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DnaResponse$$Parcelable
    implements Parcelable, ParcelWrapper<DnaResponse>
{

    public DnaResponse$$Parcelable(DnaResponse dnaresponse)
    {
        dnaResponse$$0 = dnaresponse;
    }

    public static DnaResponse read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        // A known identity is either reserved, meaning its object is still being built and a loop
        // was reached, which throws, or finished, in which case the cached instance is returned.
        if(identityMap.containsKey(identity))
        {
            if(identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (DnaResponse)identityMap.get(identity);
        } else
        {
            // The new, still empty object is placed under a reserved slot before any field is
            // read, and at the end it is stored again under the identity read from the parcel.
            int reservation = identityMap.reserve();
            DnaResponse dnaresponse = new DnaResponse();
            identityMap.put(reservation, dnaresponse);
            dnaresponse.totalProducts = parcel.readInt();
            int size = parcel.readInt();
            ArrayList<DnaData> arraylist;
            // A size of -1 stands for a null list, so null and an empty list (size 0) survive the
            // round trip as different values.
            if(size < 0)
                arraylist = null;
            else
            {
                arraylist = new ArrayList<>(size);
                for(int l = 0; l < size; l++)
                    arraylist.add(DnaData$$Parcelable.read(parcel, identityMap));

            }
            dnaresponse.products = arraylist;
            // The PaginationData fields are set through package helper accessors and must be read
            // in the same order write emits them: error message, page number, page index.
            PaginationData$$PackageHelper.accessPaginationData$FS$mErrorMessage(dnaresponse, parcel.readString());
            PaginationData$$PackageHelper.accessPaginationData$FS$mPageNum(dnaresponse, parcel.readInt());
            PaginationData$$PackageHelper.accessPaginationData$FS$mPageIndex(dnaresponse, parcel.readInt());
            identityMap.put(identity, dnaresponse);
            return dnaresponse;
        }
    }

    public static void write(DnaResponse dnaresponse, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // getKey yields -1 for an object not yet seen. For example, if the same DnaResponse is
        // written twice in one call tree, the first write emits the full record and the second
        // emits only its identity int.
        int identity = identityMap.getKey(dnaresponse);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // The newly assigned identity goes first, so read can look it up before it reads any
            // field.
            parcel.writeInt(identityMap.put(dnaresponse));
            parcel.writeInt(dnaresponse.totalProducts);
            if(dnaresponse.products == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(dnaresponse.products.size());
                for(DnaData dnaData : dnaresponse.products)
                    DnaData$$Parcelable.write(dnaData, parcel, flags, identityMap);
            }
            parcel.writeString(PaginationData$$PackageHelper.accessPaginationData$FG$mErrorMessage(dnaresponse));
            parcel.writeInt(PaginationData$$PackageHelper.accessPaginationData$FG$mPageNum(dnaresponse));
            parcel.writeInt(PaginationData$$PackageHelper.accessPaginationData$FG$mPageIndex(dnaresponse));
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public DnaResponse getParcel()
    {
        return dnaResponse$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // Each top-level write uses a new identity map, so identities are shared only within this
        // one parcel.
        write(dnaResponse$$0, parcel, flags, new IdentityCollection());
    }

    public static final Parcelable.Creator<DnaResponse$$Parcelable> CREATOR = new Parcelable.Creator<DnaResponse$$Parcelable>()
    {

        @Override
        public DnaResponse$$Parcelable createFromParcel(Parcel parcel)
        {
            // The new identity map pairs with the fresh map used in writeToParcel.
            return new DnaResponse$$Parcelable(DnaResponse$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public DnaResponse$$Parcelable[] newArray(int size)
        {
            return new DnaResponse$$Parcelable[size];
        }
    };
    private DnaResponse dnaResponse$$0;

}

package com.lorsatia.app.application.intelligence.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable form of Contract, written like Parceler's generated wrappers. Write and read handle
 * the fields in the same order.
 */
public class Contract$$Parcelable implements Parcelable, ParcelWrapper<Contract> {
    private Contract contract$$0;

    public static final Parcelable.Creator<Contract$$Parcelable> CREATOR = new Creator<Contract$$Parcelable>() {
        @Override
        public Contract$$Parcelable createFromParcel(Parcel parcel) {
            return new Contract$$Parcelable(Contract$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Contract$$Parcelable[] newArray(int size) {
            return new Contract$$Parcelable[size];
        }
    };

    public Contract$$Parcelable(Contract contract$$2) {
        contract$$0 = contract$$2;
    }

    @Override
    public Contract getParcel() {
        return contract$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(contract$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * An instance already written through this collection is written as its key alone.
     */
    public static void write(Contract contract$$1, Parcel parcel, int flags, IdentityCollection identity$$1) {
        int identity$$0 = identity$$1.getKey(contract$$1);
        if (identity$$0 != -1) {
            parcel.writeInt(identity$$0);
        } else {
            parcel.writeInt(identity$$1.put(contract$$1));
            writeStrings(contract$$1.categories, parcel);
            writeStrings(contract$$1.countries, parcel);
            parcel.writeString(contract$$1.device);
            parcel.writeString(contract$$1.endDate);
            parcel.writeString(contract$$1.market);
            parcel.writeString(contract$$1.startDate);
        }
    }

    // -1 marks a null list, distinct from a count of 0 for an empty one.
    private static void writeStrings(List<String> list, Parcel parcel) {
        if (list == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(list.size());
            for (String string$$0 : list) {
                parcel.writeString(string$$0);
            }
        }
    }

    private static List<String> readStrings(Parcel parcel) {
        int count$$0 = parcel.readInt();
        if (count$$0 < 0) {
            return null;
        }
        List<String> list$$0 = new ArrayList<String>(count$$0);
        for (int i$$0 = 0; i$$0 < count$$0; i$$0++) {
            list$$0.add(parcel.readString());
        }
        return list$$0;
    }

    /**
     * Reverses write. A known key returns the instance already built.
     */
    public static Contract read(Parcel parcel, IdentityCollection identity$$3) {
        int identity$$2 = parcel.readInt();
        if (identity$$3.containsKey(identity$$2)) {
            if (identity$$3.isReserved(identity$$2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Contract) identity$$3.get(identity$$2);
        } else {
            int identity = identity$$3.reserve();
            Contract contract$$3 = new Contract();
            identity$$3.put(identity, contract$$3);
            contract$$3.categories = readStrings(parcel);
            contract$$3.countries = readStrings(parcel);
            contract$$3.device = parcel.readString();
            contract$$3.endDate = parcel.readString();
            contract$$3.market = parcel.readString();
            contract$$3.startDate = parcel.readString();
            identity$$3.put(identity$$2, contract$$3);
            return contract$$3;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Writes a ContractList into an Android Parcel and rebuilds it in Parceler's wrapper form. The
 * parcel holds an identity number, then the contracts, countries, Google Play categories and iOS
 * categories. Each list is a count followed by its items, with -1 standing for a null list. read
 * must consume exactly this order. An IdentityCollection is shared through the nested Contract
 * writes and reads, so an object already seen is written only as its identity number and comes
 * back as the same instance.
 */
package com.lorsatia.app.application.intelligence.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ContractList$$Parcelable implements Parcelable, ParcelWrapper<ContractList> {
    private ContractList contractList$$0;

    public ContractList$$Parcelable(ContractList contractList$$2) {
        contractList$$0 = contractList$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // Each top-level write starts a fresh identity map, which numbers objects from scratch for
        // this parcel.
        write(contractList$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(ContractList contractList$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0.getKey(contractList$$1);
        // If this list was already written in this parcel, only its identity number goes out, and
        // read returns the earlier instance for it.
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            // put assigns the new identity number, which is written before the fields, so any
            // later nested reference to this list is reduced to that number.
            parcel$$1.writeInt(identityMap$$0.put(contractList$$1));
            if (contractList$$1.mContracts == null) {
                // -1 marks a null list while 0 marks an empty one; read turns them back into null
                // and an empty list.
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(contractList$$1.mContracts.size());
                for (Contract contract$$0 : contractList$$1.mContracts) {
                    // The contracts share the identity map, so a contract repeated in the list is
                    // written in full only once.
                    Contract$$Parcelable.write(contract$$0, parcel$$1, flags, identityMap$$0);
                }
            }
            if (contractList$$1.mCountries == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(contractList$$1.mCountries.size());
                for (String string$$0 : contractList$$1.mCountries) {
                    // Strings are written by value, with no identity numbers.
                    parcel$$1.writeString(string$$0);
                }
            }
                    if (contractList$$1.mGpCategories == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(contractList$$1.mGpCategories.size());
                for (String string$$1 : contractList$$1.mGpCategories) {
                    parcel$$1.writeString(string$$1);
                }
            }
                    if (contractList$$1.mIosCategories == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(contractList$$1.mIosCategories.size());
                for (String string$$2 : contractList$$1.mIosCategories) {
                    parcel$$1.writeString(string$$2);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ContractList getParcel() {
        return contractList$$0;
    }

    public static final Creator<ContractList$$Parcelable> CREATOR = new Creator<ContractList$$Parcelable>() {
        @Override
        public ContractList$$Parcelable createFromParcel(Parcel parcel$$2) {
            // Reading also begins with a fresh identity map, matching writeToParcel.
            return new ContractList$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public ContractList$$Parcelable[] newArray(int size) {
            return new ContractList$$Parcelable[size];
        }
    };

    public static ContractList read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3.readInt();
        if (identityMap$$1.containsKey(identity$$1)) {
            // An identity that is still only reserved means its object is unfinished; reaching it
            // again is treated as a loop, and reading stops with an exception.
            if (identityMap$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ContractList) identityMap$$1.get(identity$$1);
        }
        // The empty list is registered under a reserved slot before its fields are read, so nested
        // contracts pointing back to it resolve to this same instance.
        int index$$2 = identityMap$$1.reserve();
        ContractList contractList$$3 = new ContractList();
        identityMap$$1.put(index$$2, contractList$$3);
        int count$$0 = parcel$$3.readInt();
        List<Contract> list$$0;
        // A negative count is the null marker written by write.
        if (count$$0 < 0) {
            list$$0 = null;
        } else {
            // The list is sized from the count; for example, a count of 3 reads three contracts in
            // a row from the parcel.
            list$$0 = new ArrayList<Contract>(count$$0);
            for (int i$$0 = 0; i$$0 < count$$0; i$$0++) {
                list$$0.add(Contract$$Parcelable.read(parcel$$3, identityMap$$1));
            }
        }
        contractList$$3.mContracts = list$$0;
        int count$$1 = parcel$$3.readInt();
        List<String> list$$1;
        if (count$$1 < 0) {
            list$$1 = null;
        } else {
            list$$1 = new ArrayList<String>(count$$1);
            for (int i$$1 = 0; i$$1 < count$$1; i$$1++) {
                list$$1.add(parcel$$3.readString());
            }
        }
        contractList$$3.mCountries = list$$1;
        int count$$2 = parcel$$3.readInt();
        List<String> list$$2;
        if (count$$2 < 0) {
            list$$2 = null;
        } else {
            list$$2 = new ArrayList<String>(count$$2);
            for (int i$$2 = 0; i$$2 < count$$2; i$$2++) {
                list$$2.add(parcel$$3.readString());
            }
        }
        contractList$$3.mGpCategories = list$$2;
        int count$$3 = parcel$$3.readInt();
        List<String> list$$3;
        if (count$$3 < 0) {
            list$$3 = null;
        } else {
            list$$3 = new ArrayList<String>(count$$3);
            for (int i$$3 = 0; i$$3 < count$$3; i$$3++) {
                list$$3.add(parcel$$3.readString());
            }
        }
        contractList$$3.mIosCategories = list$$3;
        // Also registers the list under the identity number read from the parcel, which is what
        // later back-references in this parcel use.
        identityMap$$1.put(identity$$1, contractList$$3);
        return contractList$$3;
    }
}

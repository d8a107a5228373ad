/*
 * Writes a Store into an Android Parcel and reads it back, following Parceler's identity scheme so
 * one instance written twice in the same pass comes back as one object. write emits an identity id
 * and, for an unseen instance, its fields. read must consume the same fields in the same order:
 * displayName, value, id, then the type's enum name.
 */
package com.lorsatia.app.framework.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Store$$Parcelable implements Parcelable, ParcelWrapper<Store> {
    public static final Creator<Store$$Parcelable> CREATOR = new Creator<Store$$Parcelable>() {
        @Override
        public Store$$Parcelable createFromParcel(Parcel parcel) {
            // Each parcel gets a fresh identity table, so sharing is tracked only within one read.
            return new Store$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Store$$Parcelable[] newArray(int size) {
            return new Store$$Parcelable[size];
        }
    };
    private Store store$$0;

    public Store$$Parcelable(Store store$$0) {
        this.store$$0 = store$$0;
    }

    public static Store read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int int$$1 = parcel$$2.readInt();
        // A known id returns the Store already built. A reserved but unfilled id means that object
        // is still being built, which is a reference loop.
        if (identityMap$$1.containsKey(int$$1)) {
            if (identityMap$$1.isReserved(int$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Store) identityMap$$1.get(int$$1);
        }
        int int$$2 = identityMap$$1.reserve();
        Store store$$1 = new Store();
        identityMap$$1.put(int$$2, store$$1);
        store$$1.displayName = parcel$$2.readString();
        store$$1.value = parcel$$2.readString();
        store$$1.id = parcel$$2.readInt();
        String string$$1 = parcel$$2.readString();
        // Enum.valueOf throws IllegalArgumentException if the stored name is not an EntryType
        // constant.
        store$$1.mType = string$$1 == null ? null : (EntryType) Enum.valueOf(EntryType.class, string$$1);
        identityMap$$1.put(int$$1, store$$1);
        return store$$1;
    }

    public static void write(Store store$$0, Parcel parcel$$0, int flags, IdentityCollection identityMap$$0) {
        int int$$0 = identityMap$$0.getKey(store$$0);
        // getKey gives -1 for an instance not yet written in this pass; otherwise only its id is
        // written.
        if (int$$0 != -1) {
            parcel$$0.writeInt(int$$0);
        } else {
            parcel$$0.writeInt(identityMap$$0.put(store$$0));
            parcel$$0.writeString(store$$0.displayName);
            parcel$$0.writeString(store$$0.value);
            parcel$$0.writeInt(store$$0.id);
            parcel$$0.writeString(store$$0.mType == null ? null : store$$0.mType.name());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(this.store$$0, parcel$$0, flags, new IdentityCollection());
    }

    @Override
    public Store getParcel() {
        return this.store$$0;
    }
}

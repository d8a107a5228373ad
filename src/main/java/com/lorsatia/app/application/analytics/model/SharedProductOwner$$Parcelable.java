/*
 * Moves a SharedProductOwner and its products through an Android Parcel with the Parceler runtime.
 * write emits the owner's scalar fields, then hands each product to
 * SharedProduct$$Parcelable.write with the same IdentityCollection. read reverses this in the same
 * order with SharedProduct$$Parcelable.read. Sharing one context means an owner or product seen
 * earlier in the stream travels as an id only and is rebuilt as the very same instance.
 */
package com.lorsatia.app.application.analytics.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SharedProductOwner$$Parcelable
    implements Parcelable, ParcelWrapper<SharedProductOwner>
{

    private SharedProductOwner sharedProductOwner$$0;

    @SuppressWarnings("unchecked")
    public SharedProductOwner$$Parcelable(SharedProductOwner sharedProductOwner$$2) {
        sharedProductOwner$$0 = sharedProductOwner$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$5, int flags) {
        // Each top-level write begins with an empty IdentityCollection that the nested product
        // writes then share.
        write(sharedProductOwner$$0, parcel$$5, flags, new IdentityCollection());
    }

    public static void write(SharedProductOwner sharedProductOwner$$2, Parcel parcel$$5, int flags, IdentityCollection parcelContext$$0) {
        // An owner already present in this context is written as its id alone.
        int identity$$1 = parcelContext$$0.getKey(sharedProductOwner$$2);
        if (identity$$1 != -1) {
            parcel$$5 .writeInt(identity$$1);
            return;
        }
        // Market, owner name, account id and vertical follow the id in this order, and read takes
        // them back in exactly the same sequence.
        parcel$$5 .writeInt(parcelContext$$0 .put(sharedProductOwner$$2));
        parcel$$5 .writeString(sharedProductOwner$$2.market);
        parcel$$5 .writeString(sharedProductOwner$$2.owner_name);
        parcel$$5 .writeInt(sharedProductOwner$$2.owner_account_id);
        parcel$$5 .writeString(sharedProductOwner$$2.vertical);
        // -1 marks a null product list; otherwise the size precedes the products, each encoded
        // with its own id and fields.
        if (sharedProductOwner$$2.products == null) {
            parcel$$5 .writeInt((int)-1);
        } else {
            parcel$$5 .writeInt(sharedProductOwner$$2 .products .size());
            for (SharedProduct elem$$0 : sharedProductOwner$$2 .products) {
                // Passing parcelContext$$0 rather than a new collection lets a product that
                // appears twice be written in full only once.
                SharedProduct$$Parcelable.write(elem$$0, parcel$$5, flags, parcelContext$$0);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public SharedProductOwner getParcel() {
        return sharedProductOwner$$0;
    }

    public static final Parcelable.Creator<SharedProductOwner$$Parcelable> CREATOR = new Parcelable.Creator<SharedProductOwner$$Parcelable>() {


        @Override
        public SharedProductOwner$$Parcelable createFromParcel(Parcel parcel$$2) {
            // Reading begins a fresh IdentityCollection, shared by every nested product read.
            return new SharedProductOwner$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public SharedProductOwner$$Parcelable[] newArray(int size) {
            return new SharedProductOwner$$Parcelable[size];
        }

    }
    ;

    @SuppressWarnings("unchecked")
    public static SharedProductOwner read(Parcel parcel$$6, IdentityCollection parcelContext$$1) {
        int identity$$3 = parcel$$6 .readInt();
        SharedProductOwner sharedProductOwner;
        // An id already read returns the existing owner, while a reserved id throws
        // ParcelerRuntimeException as an instance loop.
        if (parcelContext$$1.containsKey(identity$$3)) {
            if (parcelContext$$1.isReserved(identity$$3)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (SharedProductOwner)parcelContext$$1.get(identity$$3);
            }
        } else {
            // The owner takes a reserved slot before its products are read, and is put under its
            // stream id only after the list is complete.
            int reflectionIdentity$$5 = parcelContext$$1 .reserve();
            sharedProductOwner = new SharedProductOwner();
            parcelContext$$1 .put(reflectionIdentity$$5, sharedProductOwner);
            sharedProductOwner.market = parcel$$6 .readString();
            sharedProductOwner.owner_name = parcel$$6 .readString();
            sharedProductOwner.owner_account_id = parcel$$6 .readInt();
            sharedProductOwner.vertical = parcel$$6 .readString();
            int length$$20 = parcel$$6 .readInt();
            boolean isNil$$6 = true;
            List<SharedProduct> list$$6 = null;
            if (length$$20 >= 0) {
                isNil$$6 = false;
                list$$6 = new ArrayList<SharedProduct>(length$$20);
                for (int i$$20 = 0; i$$20 < length$$20; i$$20++) {
                    SharedProduct elem$$15 = null;
                    // Each product is read with the shared context, so a product id repeated in
                    // the stream yields the instance read the first time.
                    elem$$15 = SharedProduct$$Parcelable.read(parcel$$6, parcelContext$$1);
                    list$$6 .add(elem$$15);
                }
            }
            // A count of -1 leaves products null, while 0 gives an empty ArrayList.
            if (isNil$$6) {
                sharedProductOwner.products = null;
            } else {
                sharedProductOwner.products = list$$6;
            }
            parcelContext$$1.put(identity$$3, sharedProductOwner);
        }
        return sharedProductOwner;
    }

}

/*
 * Moves a SharedProduct through an Android Parcel with the Parceler runtime, using the
 * ReportProduct wrapper's layout except that the owner name leads the record. writeToParcel and
 * CREATOR each start a fresh IdentityCollection. SharedProductOwner$$Parcelable instead calls the
 * static write and read with its own shared context, so a product repeated across its list is
 * written once and read back as the same instance.
 */
package com.lorsatia.app.application.analytics.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorsatia.app.framework.model.Product$$PackageHelper;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SharedProduct$$Parcelable
    implements Parcelable, ParcelWrapper<SharedProduct>
{

    /**
     * The wrapped product, which writeToParcel sends and getParcel returns unchanged.
     */
    private SharedProduct sharedProduct$$0;

    @SuppressWarnings("unchecked")
    public SharedProduct$$Parcelable(SharedProduct sharedProduct$$2) {
        sharedProduct$$0 = sharedProduct$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$5, int flags) {
        // A new IdentityCollection here limits id reuse to this single top-level write.
        write(sharedProduct$$0, parcel$$5, flags, new IdentityCollection());
    }

    public static void write(SharedProduct sharedProduct$$2, Parcel parcel$$5, int flags, IdentityCollection parcelContext$$0) {
        // A known key means this product was already written in the current context, so only its
        // id is emitted.
        int identity$$1 = parcelContext$$0.getKey(sharedProduct$$2);
        if (identity$$1 != -1) {
            parcel$$5 .writeInt(identity$$1);
            return;
        }
        // mOwnerName is written first and read first, and every later field must keep the same
        // position in read.
        parcel$$5 .writeInt(parcelContext$$0 .put(sharedProduct$$2));
        parcel$$5 .writeString(sharedProduct$$2.mOwnerName);
        parcel$$5 .writeString(sharedProduct$$2.productId);
        parcel$$5 .writeString(sharedProduct$$2.uniformCountry);
        // Dates are reached through Product$$PackageHelper and written as Serializable, so a null
        // date round-trips as null.
        parcel$$5 .writeSerializable(Product$$PackageHelper.accessProduct$FG$firstSalesDate(sharedProduct$$2));
        parcel$$5 .writeString(sharedProduct$$2.icon);
        parcel$$5 .writeString(sharedProduct$$2.vertical);
        // The size precedes the elements and -1 marks null; ["x"] becomes 1, "x", while an empty
        // list becomes 0 alone.
        if (sharedProduct$$2.deviceCodes == null) {
            parcel$$5 .writeInt((int)-1);
        } else {
            parcel$$5 .writeInt(sharedProduct$$2 .deviceCodes .size());
            for (String elem$$0 : sharedProduct$$2 .deviceCodes) {
                parcel$$5 .writeString(elem$$0);
            }
        }
        parcel$$5 .writeString(sharedProduct$$2.productName);
        parcel$$5 .writeString(sharedProduct$$2.platform);
        parcel$$5 .writeSerializable(Product$$PackageHelper.accessProduct$FG$lastSalesDate(sharedProduct$$2));
        parcel$$5 .writeInt(sharedProduct$$2.parentAccountId);
        parcel$$5 .writeString(sharedProduct$$2.market);
        parcel$$5 .writeString(sharedProduct$$2.publisherId);
        parcel$$5 .writeString(sharedProduct$$2.publisherName);
        parcel$$5 .writeDouble(sharedProduct$$2.price);
        // The flag is sent as 1 or 0 and read back as true only for 1.
        parcel$$5 .writeInt(sharedProduct$$2.hasIap == true ? 1 : 0);
        parcel$$5 .writeString(sharedProduct$$2.uniformCompany);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public SharedProduct getParcel() {
        return sharedProduct$$0;
    }

    public static final Parcelable.Creator<SharedProduct$$Parcelable> CREATOR = new Parcelable.Creator<SharedProduct$$Parcelable>() {


        @Override
        public SharedProduct$$Parcelable createFromParcel(Parcel parcel$$2) {
            // Reading starts its own IdentityCollection, mirroring the fresh one on the writing
            // side.
            return new SharedProduct$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public SharedProduct$$Parcelable[] newArray(int size) {
            return new SharedProduct$$Parcelable[size];
        }

    }
    ;

    @SuppressWarnings("unchecked")
    public static SharedProduct read(Parcel parcel$$6, IdentityCollection parcelContext$$1) {
        int identity$$3 = parcel$$6 .readInt();
        SharedProduct sharedProduct;
        // An id already read returns that same instance, while a reserved id is taken as an
        // instance loop and throws ParcelerRuntimeException.
        if (parcelContext$$1.containsKey(identity$$3)) {
            if (parcelContext$$1.isReserved(identity$$3)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (SharedProduct)parcelContext$$1.get(identity$$3);
            }
        } else {
            // The instance is registered under a reserved slot before its fields are read, and
            // under the stream id only after the last one.
            int reflectionIdentity$$5 = parcelContext$$1 .reserve();
            sharedProduct = new SharedProduct();
            parcelContext$$1 .put(reflectionIdentity$$5, sharedProduct);
            sharedProduct.mOwnerName = parcel$$6 .readString();
            sharedProduct.productId = parcel$$6 .readString();
            sharedProduct.uniformCountry = parcel$$6 .readString();
            Product$$PackageHelper.accessProduct$FS$firstSalesDate(sharedProduct, (java.util.Date) parcel$$6 .readSerializable());
            sharedProduct.icon = parcel$$6 .readString();
            sharedProduct.vertical = parcel$$6 .readString();
            // -1 restores a null deviceCodes, while 0 gives an empty ArrayList rather than null.
            int length$$20 = parcel$$6 .readInt();
            boolean isNil$$6 = true;
            List<String> list$$6 = null;
            if (length$$20 >= 0) {
                isNil$$6 = false;
                list$$6 = new ArrayList<String>(length$$20);
                for (int i$$20 = 0; i$$20 < length$$20; i$$20++) {
                    String elem$$15 = null;
                    elem$$15 = parcel$$6 .readString();
                    list$$6 .add(elem$$15);
                }
            }
            if (isNil$$6) {
                sharedProduct.deviceCodes = null;
            } else {
                sharedProduct.deviceCodes = list$$6;
            }
            sharedProduct.productName = parcel$$6 .readString();
            sharedProduct.platform = parcel$$6 .readString();
            Product$$PackageHelper.accessProduct$FS$lastSalesDate(sharedProduct, (java.util.Date) parcel$$6 .readSerializable());
            sharedProduct.parentAccountId = parcel$$6 .readInt();
            sharedProduct.market = parcel$$6 .readString();
            sharedProduct.publisherId = parcel$$6 .readString();
            sharedProduct.publisherName = parcel$$6 .readString();
            sharedProduct.price = parcel$$6 .readDouble();
            sharedProduct.hasIap = parcel$$6 .readInt() == 1;
            sharedProduct.uniformCompany = parcel$$6 .readString();
            parcelContext$$1.put(identity$$3, sharedProduct);
        }
        return sharedProduct;
    }

}

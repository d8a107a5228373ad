/*
 * Writes a Product into an Android Parcel and rebuilds it through the Parceler ParcelWrapper
 * interface. writeToParcel and CREATOR each start a fresh IdentityCollection and pass to the
 * static write and read, which must visit fields in exactly the same order because the parcel
 * carries no field names. An int identity comes before each product; a product already seen in the
 * same parcel is written as that id alone and read back as the same instance.
 */
package com.lorsatia.app.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Product$$Parcelable implements Parcelable, ParcelWrapper<Product> {
    /**
     * The wrapped product, written by writeToParcel and returned by getParcel.
     */
    private Product product$$0;
    public static final Creator<Product$$Parcelable> CREATOR
        = new Creator<Product$$Parcelable>() {
        @Override
        public Product$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new Product$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public Product$$Parcelable[] newArray(int size) {
            return new Product$$Parcelable[size];
        }
    };

    public Product$$Parcelable(Product product$$3) {
        product$$0 = product$$3;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(product$$0, parcel$$1, flags, new IdentityCollection());
    }

    /**
     * getKey returns -1 for an object not yet in identityMap; put then gives it a new id, which is
     * written before the fields. A product already present is written as its existing id only.
     */
    public static void write(Product product$$4, Parcel parcel$$5, int flags,
                             IdentityCollection identityMap$$6) {
        int identity$$7 = identityMap$$6.getKey(product$$4);
        if (identity$$7 != -1) {
            parcel$$5.writeInt(identity$$7);
        } else {
            parcel$$5.writeInt(identityMap$$6.put(product$$4));
            parcel$$5.writeString(product$$4.productId);
            parcel$$5.writeString(product$$4.uniformCountry);
            parcel$$5.writeSerializable(Product$$PackageHelper
                .accessProduct$FG$firstSalesDate(product$$4));
            parcel$$5.writeString(product$$4.icon);
            parcel$$5.writeString(product$$4.vertical);
            // A null list is written as length -1 so read can restore null rather than an empty
            // list; otherwise the size comes before the strings.
            if (product$$4.deviceCodes == null) {
                parcel$$5.writeInt(-1);
            } else {
                parcel$$5.writeInt(product$$4.deviceCodes.size());
                for (java.lang.String string$$8 : product$$4.deviceCodes) {
                    parcel$$5.writeString(string$$8);
                }
            }
            parcel$$5.writeString(product$$4.productName);
            parcel$$5.writeString(product$$4.platform);
            parcel$$5.writeSerializable(Product$$PackageHelper
                .accessProduct$FG$lastSalesDate(product$$4));
            parcel$$5.writeInt(product$$4.parentAccountId);
            parcel$$5.writeString(product$$4.market);
            parcel$$5.writeString(product$$4.publisherId);
            parcel$$5.writeString(product$$4.publisherName);
            parcel$$5.writeDouble(product$$4.price);
            // The boolean travels as 1 or 0; read treats only 1 as true.
            parcel$$5.writeInt((int) (product$$4.hasIap ? 1 : 0));
            parcel$$5.writeString(product$$4.uniformCompany);
        }
    }

    /**
     * A known id returns the instance already built, while a reserved id means that instance is
     * still being built, so ParcelerRuntimeException is thrown. A new id reserves a slot and
     * registers the empty Product there before its fields are read, then registers it again under
     * the id read from the parcel.
     */
    public static Product read(Parcel parcel$$9, IdentityCollection identityMap$$10) {
        Product product$$11;
        int i$$12;
        int i$$13;
        int identity$$14 = parcel$$9.readInt();
        if (identityMap$$10.containsKey(identity$$14)) {
            if (identityMap$$10.isReserved(identity$$14)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (Product) identityMap$$10.get(identity$$14);
            }
        } else {
            int i$$15 = identityMap$$10.reserve();
            product$$11 = new Product();
            identityMap$$10.put(i$$15, product$$11);
            product$$11.productId = parcel$$9.readString();
            product$$11.uniformCountry = parcel$$9.readString();
            Product$$PackageHelper
                .accessProduct$FS$firstSalesDate(product$$11, (Date) parcel$$9.readSerializable());
            product$$11.icon = parcel$$9.readString();
            product$$11.vertical = parcel$$9.readString();
            // A negative length restores null; any other value is the number of strings that
            // follow.
            i$$12 = parcel$$9.readInt();
            if (i$$12 < 0) {
                product$$11.deviceCodes = null;
            } else {
                java.util.List list$$16 = new java.util.ArrayList(i$$12);
                i$$13 = 0;
                for (; i$$13 < i$$12; i$$13++) {
                    java.lang.String string$$17;
                    string$$17 = parcel$$9.readString();
                    list$$16.add(string$$17);
                }
                product$$11.deviceCodes = list$$16;
            }
            product$$11.productName = parcel$$9.readString();
            product$$11.platform = parcel$$9.readString();
            Product$$PackageHelper
                .accessProduct$FS$lastSalesDate(product$$11, (Date) parcel$$9.readSerializable());
            product$$11.parentAccountId = parcel$$9.readInt();
            product$$11.market = parcel$$9.readString();
            product$$11.publisherId = parcel$$9.readString();
            product$$11.publisherName = parcel$$9.readString();
            product$$11.price = parcel$$9.readDouble();
            product$$11.hasIap = parcel$$9.readInt() == 1;
            product$$11.uniformCompany = parcel$$9.readString();
            identityMap$$10.put(identity$$14, product$$11);
        }
        return product$$11;
    }

    @Override
    public Product getParcel() {
        return product$$0;
    }
}

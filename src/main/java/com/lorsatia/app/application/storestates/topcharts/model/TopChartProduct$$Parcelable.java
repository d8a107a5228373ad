/*
 * Copies a TopChartProduct into an Android Parcel and rebuilds it from one, so the product can
 * travel in intents and bundles as the ParcelWrapper that Parceler uses. writeToParcel passes the
 * held product to the static write with a fresh IdentityCollection. CREATOR.createFromParcel calls
 * the static read with a fresh collection and wraps the result, which getParcel hands back. The
 * parcel carries no field names, so write and read must handle the same fields in the same order
 * with the same encodings. Adding, dropping or reordering a field on one side only makes every
 * later value land in the wrong field.
 */
package com.lorsatia.app.application.storestates.topcharts.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorsatia.app.framework.model.Product$$PackageHelper;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

/**
 * Android sees this wrapper as the Parcelable, so the chart product itself holds no parcel code.
 */
public class TopChartProduct$$Parcelable
    implements Parcelable, ParcelWrapper<com.lorsatia.app.application.storestates.topcharts.model.TopChartProduct>
{

    /**
     * The product that writeToParcel writes out, or that read rebuilt and getParcel returns.
     */
    private com.lorsatia.app.application.storestates.topcharts.model.TopChartProduct topChartProduct$$0;

    public TopChartProduct$$Parcelable(com.lorsatia.app.application.storestates.topcharts.model.TopChartProduct topChartProduct$$2) {
        topChartProduct$$0 = topChartProduct$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$2, int flags) {
        // Each top-level write gets its own identity map, so identity numbers start over for every
        // parcel write and never point at objects from another write.
        com.lorsatia.app.application.storestates.topcharts.model.TopChartProduct$$Parcelable.write(topChartProduct$$0, parcel$$2, flags, new org.parceler.IdentityCollection());
    }

    public static void write(com.lorsatia.app.application.storestates.topcharts.model.TopChartProduct topChartProduct$$3, android.os.Parcel parcel$$3, int flags$$1, org.parceler.IdentityCollection identityMap$$1) {
        // A key of -1 means this product has not been written yet in the current pass. Any other
        // key means it has, and only that number is written so the reader can return the same
        // instance.
        int identity$$1 = identityMap$$1 .getKey(topChartProduct$$3);
        if (identity$$1 != -1) {
            parcel$$3 .writeInt(identity$$1);
        } else {
            // The new identity is written ahead of the fields because read consumes that int
            // before it decides whether to build a new object.
            parcel$$3 .writeInt(identityMap$$1 .put(topChartProduct$$3));
            parcel$$3 .writeString(topChartProduct$$3.date);
            parcel$$3 .writeString(topChartProduct$$3.country);
            parcel$$3 .writeString(topChartProduct$$3.feed);
            // The nullable Integer is encoded behind a marker int: -1 for null, or 1 followed by
            // the value. A rank change of 5 writes 1 then 5, while a new entry writes only -1, and
            // read turns any negative marker back into null.
            if (topChartProduct$$3.rank_variation == null) {
                parcel$$3 .writeInt(-1);
            } else {
                parcel$$3 .writeInt(1);
                parcel$$3 .writeInt(topChartProduct$$3.rank_variation);
            }
            parcel$$3 .writeInt(topChartProduct$$3.rank);
            parcel$$3 .writeString(topChartProduct$$3.category);
            parcel$$3 .writeString(topChartProduct$$3.productId);
            parcel$$3 .writeString(topChartProduct$$3.uniformCountry);
            // Both sales dates go through Product$$PackageHelper accessors rather than field
            // access, and they travel as Serializable, which read casts back to Date.
            parcel$$3 .writeSerializable(Product$$PackageHelper.accessProduct$FG$firstSalesDate(topChartProduct$$3));
            parcel$$3 .writeString(topChartProduct$$3.icon);
            parcel$$3 .writeString(topChartProduct$$3.vertical);
            // The list is written as its size followed by each string, or as -1 alone for null. An
            // empty list writes just 0, and read restores it as an empty list rather than null.
            if (topChartProduct$$3.deviceCodes == null) {
                parcel$$3 .writeInt(-1);
            } else {
                parcel$$3 .writeInt(topChartProduct$$3.deviceCodes.size());
                for (String item$$6 : topChartProduct$$3.deviceCodes) {
                    parcel$$3 .writeString(item$$6);
                }
            }
            parcel$$3 .writeString(topChartProduct$$3.productName);
            parcel$$3 .writeString(topChartProduct$$3.platform);
            parcel$$3 .writeSerializable(Product$$PackageHelper.accessProduct$FG$lastSalesDate(topChartProduct$$3));
            parcel$$3 .writeInt(topChartProduct$$3.parentAccountId);
            parcel$$3 .writeString(topChartProduct$$3.market);
            parcel$$3 .writeString(topChartProduct$$3.publisherId);
            parcel$$3 .writeString(topChartProduct$$3.publisherName);
            parcel$$3 .writeDouble(topChartProduct$$3.price);
            // The boolean goes as 1 or 0, and read treats only 1 as true.
            parcel$$3 .writeInt((topChartProduct$$3.hasIap) ? 1 : 0);
            parcel$$3 .writeString(topChartProduct$$3.uniformCompany);
        }
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel contents hold no file descriptors.
        return 0;
    }

    @Override
    public com.lorsatia.app.application.storestates.topcharts.model.TopChartProduct getParcel() {
        return topChartProduct$$0;
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling, so it must stay
     * public, static and named this way.
     */
    public static final Parcelable.Creator<TopChartProduct$$Parcelable> CREATOR = new Creator<TopChartProduct$$Parcelable>() {


        @Override
        public com.lorsatia.app.application.storestates.topcharts.model.TopChartProduct$$Parcelable createFromParcel(android.os.Parcel parcel$$4) {
            return new com.lorsatia.app.application.storestates.topcharts.model.TopChartProduct$$Parcelable(read(parcel$$4, new org.parceler.IdentityCollection()));
        }

        @Override
        public com.lorsatia.app.application.storestates.topcharts.model.TopChartProduct$$Parcelable[] newArray(int size) {
            return new com.lorsatia.app.application.storestates.topcharts.model.TopChartProduct$$Parcelable[size];
        }
    }
    ;

    /**
     * Rebuilds a product from the parcel at the position write left it. The identity map lets it
     * return an instance already read in this pass instead of making a copy.
     */
    public static com.lorsatia.app.application.storestates.topcharts.model.TopChartProduct read(android.os.Parcel parcel$$5, org.parceler.IdentityCollection identityMap$$3) {
        int identity$$4 = parcel$$5 .readInt();
        // An identity already in the map was read earlier in this pass. If that identity is still
        // only reserved, building the object led back to itself, so reading stops with an
        // exception.
        if (identityMap$$3 .containsKey(identity$$4)) {
            if (identityMap$$3 .isReserved(identity$$4)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.lorsatia.app.application.storestates.topcharts.model.TopChartProduct) identityMap$$3 .get(identity$$4);
        } else {
            // The instance is made with the no-argument constructor and stored under the reserved
            // key before any field is read. The fields are then read in exactly the order write
            // used.
            int key$$5 = identityMap$$3 .reserve();
            com.lorsatia.app.application.storestates.topcharts.model.TopChartProduct topChartProduct$$7 = new com.lorsatia.app.application.storestates.topcharts.model.TopChartProduct();
            identityMap$$3 .put(key$$5, topChartProduct$$7);
            topChartProduct$$7.date = parcel$$5 .readString();
            topChartProduct$$7.country = parcel$$5 .readString();
            topChartProduct$$7.feed = parcel$$5 .readString();
            int int$$3 = parcel$$5 .readInt();
            topChartProduct$$7.rank_variation = ((int$$3 < 0) ? null : parcel$$5 .readInt());
            topChartProduct$$7.rank = parcel$$5 .readInt();
            topChartProduct$$7.category = parcel$$5 .readString();
            topChartProduct$$7.productId = parcel$$5 .readString();
            topChartProduct$$7.uniformCountry = parcel$$5 .readString();
            Product$$PackageHelper.accessProduct$FS$firstSalesDate(topChartProduct$$7, ((java.util.Date) parcel$$5 .readSerializable()));
            topChartProduct$$7.icon = parcel$$5 .readString();
            topChartProduct$$7.vertical = parcel$$5 .readString();
            // The list is always rebuilt as an ArrayList sized from the count, whatever list type
            // was written.
            java.util.ArrayList<String> deviceCodes$$2 = null;
            int int$$4 = parcel$$5 .readInt();
            if (int$$4 < 0) {
                deviceCodes$$2 = null;
            } else {
                deviceCodes$$2 = new java.util.ArrayList<String>(int$$4);
                for (int i$$1 = 0; i$$1 < int$$4; i$$1++) {
                    deviceCodes$$2 .add(parcel$$5 .readString());
                }
            }
            topChartProduct$$7.deviceCodes = deviceCodes$$2;
            topChartProduct$$7.productName = parcel$$5 .readString();
            topChartProduct$$7.platform = parcel$$5 .readString();
            Product$$PackageHelper.accessProduct$FS$lastSalesDate(topChartProduct$$7, ((java.util.Date) parcel$$5 .readSerializable()));
            topChartProduct$$7.parentAccountId = parcel$$5 .readInt();
            topChartProduct$$7.market = parcel$$5 .readString();
            topChartProduct$$7.publisherId = parcel$$5 .readString();
            topChartProduct$$7.publisherName = parcel$$5 .readString();
            topChartProduct$$7.price = parcel$$5 .readDouble();
            topChartProduct$$7.hasIap = parcel$$5 .readInt() == 1;
            topChartProduct$$7.uniformCompany = parcel$$5 .readString();
            // Recording the product under the identity read from the parcel lets later references
            // to that number in the same pass return this object.
            identityMap$$3 .put(identity$$4, topChartProduct$$7);
            return topChartProduct$$7;
        }
    }

}

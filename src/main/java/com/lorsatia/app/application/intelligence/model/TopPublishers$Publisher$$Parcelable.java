/*
 * Wraps a TopPublishers.Publisher so it can travel through an Android Parcel, using Parceler's
 * IdentityCollection so each instance is written once and later occurrences are written as a
 * back-reference key. writeToParcel and CREATOR each start a fresh IdentityCollection and hand off
 * to the static write and read. Those two must agree on field order: an int identity key, ten
 * strings, a long, an int and a final string. read rebuilds the object field by field and records
 * it under the key it read.
 */
package com.lorsatia.app.application.intelligence.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TopPublishers$Publisher$$Parcelable implements Parcelable, ParcelWrapper<TopPublishers.Publisher> {
    /**
     * The wrapped instance; getParcel hands back this same reference.
     */
    private TopPublishers.Publisher publisher$$0;

    /**
     * Android calls this to rebuild the wrapper, and each top-level read starts with an empty
     * IdentityCollection.
     */
    public static final Parcelable.Creator<TopPublishers$Publisher$$Parcelable> CREATOR = new Creator<TopPublishers$Publisher$$Parcelable>() {
        @Override
        public TopPublishers$Publisher$$Parcelable createFromParcel(Parcel parcel) {
            return new TopPublishers$Publisher$$Parcelable(TopPublishers$Publisher$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public TopPublishers$Publisher$$Parcelable[] newArray(int size) {
            return new TopPublishers$Publisher$$Parcelable[size];
        }
    };

    public TopPublishers$Publisher$$Parcelable(TopPublishers.Publisher publisher$$2) {
        publisher$$0 = publisher$$2;
    }

    @Override
    public TopPublishers.Publisher getParcel() {
        return publisher$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(publisher$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * A publisher that already has a key in identity$$1 is written as that key alone. Otherwise
     * put assigns a new key, which is written first, followed by the fields. A Parcel is read by
     * position, so changing the order or adding a field on only one side shifts every later value
     * read.
     */
    public static void write(TopPublishers.Publisher publisher$$1, Parcel parcel, int flags, IdentityCollection identity$$1) {
        int identity$$0 = identity$$1.getKey(publisher$$1);
        if (identity$$0 != -1) {
            parcel.writeInt(identity$$0);
        } else {
            parcel.writeInt(identity$$1.put(publisher$$1));
            parcel.writeString(publisher$$1.country);
            parcel.writeString(publisher$$1.uniformCountry);
            parcel.writeString(publisher$$1.companyName);
            parcel.writeString(publisher$$1.parentCompanyName);
            parcel.writeString(publisher$$1.feed);
            parcel.writeString(publisher$$1.parentCompanyId);
            parcel.writeString(publisher$$1.publisherId);
            parcel.writeString(publisher$$1.companyId);
            parcel.writeString(publisher$$1.publisherName);
            parcel.writeString(publisher$$1.changePercent);
            parcel.writeLong(publisher$$1.estimate);
            parcel.writeInt(publisher$$1.rank);
            parcel.writeString(publisher$$1.category);
        }
    }

    /**
     * The first int is the identity key. A known key returns the instance already stored for it. A
     * reserved key means an instance is still being built while its own key is referenced again,
     * so reading cannot continue.
     */
    public static TopPublishers.Publisher read(Parcel parcel, IdentityCollection identity$$3) {
        int identity$$2 = parcel.readInt();
        if (identity$$3.containsKey(identity$$2)) {
            if (identity$$3.isReserved(identity$$2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (TopPublishers.Publisher) identity$$3.get(identity$$2);
        } else {
            // The fresh instance is registered under a reserved key before its fields are read.
            // After the fields are filled, it is stored under the key from the parcel, so later
            // back-references to that key return this same object.
            int identity = identity$$3.reserve();
            TopPublishers.Publisher publisher$$3 = new TopPublishers.Publisher();
            identity$$3.put(identity, publisher$$3);
            publisher$$3.country = parcel.readString();
            publisher$$3.uniformCountry = parcel.readString();
            publisher$$3.companyName = parcel.readString();
            publisher$$3.parentCompanyName = parcel.readString();
            publisher$$3.feed = parcel.readString();
            publisher$$3.parentCompanyId = parcel.readString();
            publisher$$3.publisherId = parcel.readString();
            publisher$$3.companyId = parcel.readString();
            publisher$$3.publisherName = parcel.readString();
            publisher$$3.changePercent = parcel.readString();
            publisher$$3.estimate = parcel.readLong();
            publisher$$3.rank = parcel.readInt();
            publisher$$3.category = parcel.readString();
            identity$$3.put(identity$$2, publisher$$3);
            return publisher$$3;
        }
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}

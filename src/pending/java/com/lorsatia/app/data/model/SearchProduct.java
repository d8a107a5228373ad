/*
 * Extends a Product with an in-app-purchase flag, a price and a release date, and carries them
 * through an Android Parcel after the parent's own fields.
 */
package com.lorsatia.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class SearchProduct extends Product
{
    public boolean has_iap;
    public double price;
    public Date release_date;

    /**
     * Reads in exactly the order writeToParcel writes: parent fields, flag as int 1 or 0, price as
     * double, then release time in milliseconds.
     */
    protected SearchProduct(Parcel in)
    {
        super(in);
        has_iap = (in.readInt() == 1);
        price = in.readDouble();

        long releaseTime = in.readLong();
        release_date = (releaseTime >= 0 ? new Date(releaseTime) : null);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeInt(has_iap ? 1 : 0);
        dest.writeDouble(price);
        // A null date is written as -1, and the constructor reads any negative time back as null.
        dest.writeLong(release_date == null ? -1 : release_date.getTime());
    }

    public static final Parcelable.Creator<SearchProduct> CREATOR = new Parcelable.Creator<SearchProduct>()
    {
        @Override
        public SearchProduct createFromParcel(Parcel in)
        {
            return new SearchProduct(in);
        }

        @Override
        public SearchProduct[] newArray(int size)
        {
            return new SearchProduct[size];
        }
    };
}

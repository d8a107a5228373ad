/*
 * Describes an owner of shared products that can be parceled and sorted. writeToParcel and the
 * Parcel constructor handle the same four fields in the same order: id, market, vertical and name.
 * The product list is not written, so an unparceled owner starts with an empty list. compareTo
 * orders owners by market first and then by owner name.
 */
package com.lorsatia.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SharedProductOwner implements Parcelable, Comparable<SharedProductOwner> {

    private int owner_account_id;
    private String market;
    private String vertical;
    private String owner_name;
    private List<SharedProduct> products;

    public SharedProductOwner(Parcel in) {
        this.owner_account_id = in.readInt();
        this.market = in.readString();
        this.vertical = in.readString();
        this.owner_name = in.readString();
        this.products = new ArrayList<>();
    }

    public String getMarket() {
        return market;
    }

    public String getVertical() {
        return vertical;
    }

    public int getOwnerId() {
        return owner_account_id;
    }

    public String getOwnerName() {
        return owner_name;
    }

    public List<SharedProduct> getProducts() {
        return products;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.owner_account_id);
        dest.writeString(this.market);
        dest.writeString(this.vertical);
        dest.writeString(this.owner_name);
    }

    public static final Creator<SharedProductOwner> CREATOR = new Creator<SharedProductOwner>() {
        @Override
        public SharedProductOwner createFromParcel(Parcel in) {
            return new SharedProductOwner(in);
        }

        @Override
        public SharedProductOwner[] newArray(int size) {
            return new SharedProductOwner[size];
        }
    };

    @Override
    public int compareTo(SharedProductOwner another) {
        int marketResult = compareMarket(market, another.market);
        if (marketResult == 0) {
            // Ties on market fall back to owner name, and both names must be non-null here,
            // because String.compareTo throws on a null argument.
            return owner_name.compareTo(another.owner_name);
        }
        return marketResult;
    }

    /**
     * A null market sorts before any non-null one, and two nulls count as equal. Any other pair is
     * ordered by Market.compare.
     */
    private int compareMarket(String market1, String market2) {
        if (market1 == null && market2 == null) return 0;
        if (market1 == null) return -1;
        if (market2 == null) return 1;
        return Market.compare(market1, market2);
    }
}

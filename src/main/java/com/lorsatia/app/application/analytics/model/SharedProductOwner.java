/*
 * Holds one owner's shared products with market and account details. Owners are ordered by market,
 * with nulls first, and then by owner name.
 */
package com.lorsatia.app.application.analytics.model;

import com.lorsatia.app.framework.metadata.Market;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class SharedProductOwner implements Comparable<SharedProductOwner> {
    String market;
    int owner_account_id;
    String owner_name;
    String vertical;
    List<SharedProduct> products;

    /**
     * Null markets sort before non-null ones and two nulls are equal; other pairs are ordered by
     * Market.compare.
     */
    private int compareMarket(String x, String y) {
        if (x == null && y == null) {
            return 0;
        }

        if (x == null) {
            return -1;
        }

        if (y == null) {
            return 1;
        }

        return Market.compare(x, y);
    }

    public String getMarket() {
        return market;
    }

    public int getOwnerId() {
        return owner_account_id;
    }

    public String getOwnerName() {
        return owner_name;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this owner.
     */
    public List<SharedProduct> getProducts() {
        return products;
    }

    public String getVertical() {
        return vertical;
    }

    @Override
    public int compareTo(SharedProductOwner another) {
        int ret = compareMarket(market, another.market);
        if (ret == 0) {
            // Ties on market fall back to String.compareTo on owner names, so this owner's name
            // must be non-null here.
            ret = owner_name.compareTo(another.owner_name);
        }
        return ret;
    }
}

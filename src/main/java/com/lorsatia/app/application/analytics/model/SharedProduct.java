/*
 * Adds an owner name to Product, and the field is package-private so the Parcelable wrapper in
 * this package reads and writes it directly.
 */
package com.lorsatia.app.application.analytics.model;

import com.lorsatia.app.framework.model.Product;

import org.parceler.Parcel;

@Parcel
public class SharedProduct extends Product {
    String mOwnerName;

    public String getOwnerName() {
        return mOwnerName;
    }

    public void setOwnerName(String name) {
        mOwnerName = name;
    }
}

/*
 * Wraps product details under the JSON key "product". The getter returns null when that key is
 * absent.
 */
package com.lorsatia.app.application.storestates.details.model;

import com.google.gson.annotations.SerializedName;

public class ProductDetailsResponse {
    @SerializedName("product")
    private ProductDetails mProductDetails;

    public ProductDetails getProductDetails() {
        return mProductDetails;
    }
}

/*
 * Holds one page of DNA product results read by Gson, with pagination fields inherited from
 * PaginationData, and marked for Parceler so it can be passed in a Parcel.
 */
package com.lorsatia.app.application.dna.model;

import com.lorsatia.app.framework.model.PaginationData;
import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class DnaResponse extends PaginationData {
    @SerializedName("products")
    public List<DnaData> products;

    @SerializedName("total_products")
    public int totalProducts;

    /**
     * Collects unique product ids. An item without subProducts adds the id from getProduct(), and
     * an item with subProducts adds each sub-product id instead; the set merges duplicates.
     * products must be non-null, or the loop throws NullPointerException.
     */
    public HashSet<String> getAllProductsId() {
        HashSet<String> productsId = new HashSet<>();
        for (DnaData dnaData : products) {
            if (dnaData.subProducts == null) {
                productsId.add(dnaData.getProduct().productId);
            } else {
                for (DnaData.DnaProduct dnaProduct : dnaData.subProducts) {
                    productsId.add(dnaProduct.productId);
                }
            }
        }
        return productsId;
    }
}

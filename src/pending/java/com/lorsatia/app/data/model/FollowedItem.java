/*
 * Gson model of one followed object; getProduct turns it into a Product for code that works with
 * products.
 */
package com.lorsatia.app.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

public class FollowedItem {
    @SerializedName("devices")
    public String[] devices;
    @SerializedName("has_iap")
    public boolean hasIap;
    @SerializedName("icon")
    public String icon;
    @SerializedName("obj_id")
    public String id;
    @SerializedName("market")
    public String market;
    @SerializedName("name")
    public String name;
    @SerializedName("obj_type")
    public String objType;
    @SerializedName("price")
    public double price;
    @SerializedName("publisher_name")
    public String publisherName;
    @SerializedName("time")
    public long time;

    public Product getProduct() {
        Product product = new Product();
        product.product_name = this.name;
        product.publisher_name = this.publisherName;
        product.has_iap = this.hasIap;
        product.price = this.price;
        product.icon = this.icon;
        product.market = this.market;
        // A null devices array becomes an empty list; otherwise Arrays.asList gives a fixed-size
        // list backed by the array.
        product.device_codes = this.devices == null ? new ArrayList() : Arrays.asList(this.devices);
        // The vertical is set to apps whatever objType holds.
        product.vertical = "apps";
        product.product_id = this.id;
        return product;
    }

    public boolean isProduct() {
        // A null objType throws NullPointerException.
        return this.objType.equals("app");
    }
}

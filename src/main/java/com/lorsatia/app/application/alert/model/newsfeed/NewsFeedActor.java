/*
 * Gson-mapped description of the object that triggered a news feed item, with getProduct copying
 * its fields into a Product.
 */
package com.lorsatia.app.application.alert.model.newsfeed;

import com.lorsatia.app.framework.model.Product;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

public class NewsFeedActor {
    @SerializedName("account_id")
    public int accountId;
    @SerializedName("obj_id")
    public String id;
    @SerializedName("obj_type")
    public String objType;
    @SerializedName("name")
    public String name;
    @SerializedName("icon")
    public String icon;
    @SerializedName("company_name")
    public String companyName;
    @SerializedName("publisher_name")
    public String publisherName;
    @SerializedName("market")
    public String market;
    @SerializedName("time")
    public long time;
    @SerializedName("is_follow")
    public boolean isFollow;
    @SerializedName("has_iap")
    public boolean hasIap;
    @SerializedName("price")
    public double price;
    @SerializedName("devices")
    public String[] devices;

    /**
     * Matches objType "app" exactly and case-sensitively, and calls equals on objType, so it
     * expects objType to be set.
     */
    public boolean isProduct() {
        return objType.equals("app");
    }

    public Product getProduct() {
        Product product = new Product();
        product.productName = name;
        product.publisherName = publisherName;
        product.hasIap = hasIap;
        product.price = price;
        product.icon = icon;
        product.market = market;
        // Arrays.asList gives a fixed-size list backed by the devices array. When devices is
        // present, the product's deviceCodes can't grow, unlike the empty ArrayList fallback.
        product.deviceCodes = devices == null ? new ArrayList<String>() :  Arrays.asList(devices);
        // Vertical is set to "apps" whatever objType holds.
        product.vertical = "apps";
        product.productId = id;
        product.parentAccountId = accountId;
        product.uniformCompany = companyName;
        return product;
    }
}

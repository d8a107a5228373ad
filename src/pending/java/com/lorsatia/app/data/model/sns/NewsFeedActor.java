/*
 * Holds a feed item's actor as Gson reads it. It converts the actor into a Product for the rest of
 * the app, and switches to an AnalyticsProduct when a parent account id is present.
 */
package com.lorsatia.app.data.model.sns;

import com.lorsatia.app.data.model.AnalyticsProduct;
import com.lorsatia.app.data.model.Product;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

public class NewsFeedActor {

    @SerializedName("obj_type")
    public String objType;

    @SerializedName("obj_id")
    public String id;

    @SerializedName("icon")
    public String icon;

    @SerializedName("name")
    public String name;

    @SerializedName("publisher_name")
    public String publisherName;

    @SerializedName("account_id")
    public int accountId;

    @SerializedName("price")
    public double price;

    @SerializedName("time")
    public long time;

    @SerializedName("market")
    public String market;

    @SerializedName("is_follow")
    public boolean isFollow;

    @SerializedName("devices")
    public String[] devices;

    @SerializedName("has_iap")
    public boolean hasIap;

    public Product getProduct() {
        Product product = new Product();
        product.product_name = name;
        product.publisher_name = publisherName;
        product.has_iap = hasIap;
        product.price = price;
        product.icon = icon;
        product.market = market;
        // A missing devices array becomes an empty list. Otherwise Arrays.asList gives a
        // fixed-size list backed by the array.
        product.device_codes = devices == null ? new ArrayList<String>() : Arrays.asList(devices);
        product.vertical = "apps";
        product.product_id = id;

        // account_id stays 0 when absent, so only a positive id wraps the product and records that
        // account as its parent.
        if (accountId > 0) {
            AnalyticsProduct iapProduct = new AnalyticsProduct(product);
            iapProduct.setParentAccountId(accountId);
            product = iapProduct;
        }
        return product;
    }

    /**
     * Only an objType of exactly "app" counts as a product.
     */
    public boolean isProduct() {
        return objType.equals("app");
    }
}

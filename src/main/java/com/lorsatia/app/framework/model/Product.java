/*
 * Holds one product's identity, publisher, market, price and sales-date data, filled from JSON by
 * Gson through the serialized names and carried between Android components via the @Parcel
 * annotation. Products sort by market and then name, match filter text against name or company,
 * and get their price text from PriceDescriber. Sales dates fall back to defaults when unset.
 */
package com.lorsatia.app.framework.model;

import android.content.Context;
import android.text.TextUtils;

import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.utils.FilterHelper;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;
import org.parceler.Parcel;

@Parcel
public class Product implements Comparable<Product>, FilterHelper.TextMatcher, PricedObject {
    /**
     * Initial values such as -1 here and "apps" for vertical remain when the JSON lacks the field,
     * since Gson builds the object through the no-arg constructor.
     */
    @SerializedName("account_id")
    public int parentAccountId = -1;
    @SerializedName("first_sales_date")
    protected Date firstSalesDate;
    @SerializedName("last_sales_date")
    protected Date lastSalesDate;
    @SerializedName("product_id")
    public String productId;
    @SerializedName("product_name")
    public String productName;
    public String icon;
    public String platform;
    @SerializedName("publisher_id")
    public String publisherId;
    @SerializedName("publisher_name")
    public String publisherName;
    @SerializedName("device_codes")
    public List<String> deviceCodes;
    public String market;
    @SerializedName("uniform_company_name")
    public String uniformCompany;
    @SerializedName("uniform_company_country_code")
    public String uniformCountry;
    public String vertical = "apps";
    public double price;
    @SerializedName("has_iap")
    public boolean hasIap;

    public Product() {
    }

    /**
     * deviceCodes gets a new list, so adding or removing entries on one copy leaves the other
     * unchanged; the Date fields are shared references.
     */
    public Product(final Product src) {
        productId = src.productId;
        productName = src.productName;
        icon = src.icon;
        publisherId = src.publisherId;
        publisherName = src.publisherName;
        if (src.deviceCodes != null) {
            deviceCodes = new ArrayList<String>(src.deviceCodes);
        }
        market = src.market;
        vertical = src.vertical;
        price = src.price;
        hasIap = src.hasIap;
        parentAccountId = src.parentAccountId;
        firstSalesDate = src.firstSalesDate;
        lastSalesDate = src.lastSalesDate;
    }

    /**
     * Maps "google-play" to "all-android" and returns any other value unchanged; convertPlatform
     * does the reverse. A null argument throws NullPointerException from the string switch.
     */
    public static String convertMarket(final String market) {
        switch (market) {
            case "google-play":
                return "all-android";
        }
        return market;
    }

    public static String convertPlatform(final String platform) {
        switch (platform) {
            case "all-android":
                return "google-play";
        }
        return platform;
    }

    /**
     * Expects an ISO year-month-day string; null or empty keeps the current value, and toDate
     * gives midnight in the default time zone.
     */
    public void setFirstSalesDate(final String date) {
        if (!TextUtils.isEmpty(date)) {
            firstSalesDate = LocalDate.parse(date).toDate();
        }
    }

    public void setLastSalesDate(final String date) {
        if (!TextUtils.isEmpty(date)) {
            lastSalesDate = LocalDate.parse(date).toDate();
        }
    }

    /**
     * An unset first date falls back to a fixed start date, built anew on each call; an unset last
     * date falls back to the current moment.
     */
    public Date getFirstSalesDate() {
        if (firstSalesDate == null) {
            final LocalDate o = LocalDate.parse("2010-01-01");
            return o.toDate();
        }
        return firstSalesDate;
    }

    public Date getLastSalesDate() {
        return lastSalesDate != null ? lastSalesDate : new Date();
    }

    /**
     * Market order from Market.compare decides first; products in the same market sort by name,
     * and a null productName throws.
     */
    @Override
    public int compareTo(final Product o) {
        int ret = Market.compare(market, o.market);
        if (ret != 0) return ret;

        return productName.compareTo(o.productName);
    }

    @Override
    public boolean matched(final String text) {
        return FormatUtils.containsIgnoreAccents(productName, text) ||
            FormatUtils.containsIgnoreAccents(uniformCompany, text);
    }

    @Override
    public String getPriceText(Context context) {
        return PriceDescriber.describePrice(this, context);
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public boolean hasIapItem() {
        return hasIap;
    }
}

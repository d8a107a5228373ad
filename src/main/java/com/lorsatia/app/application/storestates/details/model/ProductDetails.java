/*
 * Holds one product's store details as parsed from JSON, with each @SerializedName giving the
 * field's JSON key. The @Parcel marking lets ProductDetails$$Parcelable write it to a Parcel.
 * getAllCategories combines the category paths with the market's overall path. getScreenShots
 * flattens the per-device screenshot entries into one url list.
 */
package com.lorsatia.app.application.storestates.details.model;

import com.lorsatia.app.framework.metadata.Market;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.parceler.Parcel;

/**
 * Fields must stay directly accessible, because ProductDetails$$Parcelable reads and assigns them
 * by name. Adding a field also needs matching write and read steps there.
 */
@Parcel
public class ProductDetails {
    @SerializedName("product_name")
    public String productName;
    @SerializedName("product_type")
    public String productType;
    @SerializedName("release_date")
    public Date  releaseDate;
    @SerializedName("last_update")
    public Date   lastUpdate;
    @SerializedName("current_version")
    public String currentVersion;
    @SerializedName("price")
    public double price;
    @SerializedName("supported_device_list")
    public List<String>    supportedDeviceList;
    @SerializedName("product_code")
    public String          productCode;
    @SerializedName("product_id")
    public String          productId;
    @SerializedName("other_category_paths")
    public String          otherCategoryPaths;
    @SerializedName("other_categories")
    public String          otherCategories;
    @SerializedName("main_category")
    public String          mainCategory;
    @SerializedName("main_category_path")
    public String          mainCategoryPath;
    @SerializedName("market")
    public String          market;
    @SerializedName("publisher_id")
    public String          publisherId;
    @SerializedName("publisher_name")
    public String          publisherName;
    @SerializedName("bundle_id")
    public String          bundleId;
    @SerializedName("languages")
    public String          languages;
    @SerializedName("has_iap")
    public boolean         hasIap;
    @SerializedName("unpublished")
    public boolean         unpublished;
    @SerializedName("uniform_company_name")
    public String          uniformCompany;
    @SerializedName("uniform_company_country_code")
    public String          uniformCountry;
    @SerializedName("description")
    public String          description;
    @SerializedName("seller")
    public String seller;
    @SerializedName("screenshots")
    public List<DetailScreenShot> screenShots;
    @SerializedName("icon")
    public String icon;
    @SerializedName("size")
    public String          size;

    /**
     * Starts with otherCategoryPaths split on commas without trimming. It then adds the market's
     * overall path if not already present, and finally appends mainCategoryPath with no duplicate
     * check. Example: "a,b" and main path "c" with overall path "r" gives [a, b, r, c].
     */
    public List<String> getAllCategories() {
        List<String> categories = new ArrayList<>();
        if (otherCategoryPaths != null && otherCategoryPaths.length() > 0) {
            categories.addAll(Arrays.asList(otherCategoryPaths.split(",")));
        }

        Market mar = Market.fromString(market);
        String rootPath = mar.getOverallPath();
        if (!categories.contains(rootPath)) {
            categories.add(rootPath);
        }
        categories.add(mainCategoryPath);
        return categories;
    }

    /**
     * Concatenates every entry's url list in screenshot order, so urls from all devices end up
     * together and lose their device labels.
     */
    public List<String> getScreenShots() {
        List<String> ret = new ArrayList<>();
        for (DetailScreenShot sin : screenShots) {
            ret.addAll(sin.urls);
        }

        return ret;
    }

    /**
     * One device's screenshots: the device string and its image urls. It is parceled by its own
     * wrapper.
     */
    @Parcel
    public static class DetailScreenShot
    {
        public String device;
        public List<String> urls;
    }
}

/*
 * Top-apps response whose list rows are TopAppProduct objects that Gson fills from snake_case
 * fields. getProduct converts a row into the shared Product model by combining the row's fields
 * with the response-level market and device codes, so it should be called on the response that
 * held the row. The row type implements text matching, change and price interfaces, so filters and
 * price labels can use it directly.
 */
package com.lorsatia.app.application.intelligence.model;

import android.content.Context;

import com.lorsatia.app.framework.model.PriceDescriber;
import com.lorsatia.app.framework.model.PricedObject;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.FilterHelper;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.google.gson.annotations.SerializedName;

public class TopApps extends IntTopResponse<TopApps.TopAppProduct> {

    /**
     * Sets vertical to apps and builds a new device code list from getDeviceCodes on every call;
     * rank, estimate and change percent are not copied into the Product.
     */
    public Product getProduct(TopAppProduct topAppProduct) {
        Product product = new Product();
        product.productName = topAppProduct.productName;
        product.publisherName = topAppProduct.publisherName;
        product.productId = topAppProduct.productID;
        product.hasIap = topAppProduct.hasIap;
        product.icon = topAppProduct.icon;
        product.price = topAppProduct.price;
        product.market = market;
        product.deviceCodes = getDeviceCodes();
        product.vertical = "apps";
        product.publisherId = topAppProduct.publisherID;
        product.uniformCompany = topAppProduct.uniformCompany;
        product.uniformCountry = topAppProduct.uniformCountry;
        return product;
    }

    /**
     * Non-static inner class, so every row belongs to an enclosing TopApps instance.
     */
    public class TopAppProduct implements FilterHelper.TextMatcher, IntChangeable, PricedObject {
        public int rank;
        public String category;
        public String country;

        @SerializedName("product_id")
        public String productID;

        @SerializedName("product_name")
        public String productName;

        @SerializedName("publisher_id")
        public String publisherID;

        @SerializedName("publisher_name")
        public String publisherName;

        public String icon;

        @SerializedName("release_date")
        public String releaseDate;

        /**
         * feed decides whether estimationText adds a currency prefix.
         */
        public String feed;
        public long estimate;

        @SerializedName("change_percent")
        public String changePercent;

        @SerializedName("product_category")
        public String productCategory;

        @SerializedName("company_id")
        public String companyID;

        @SerializedName("company_name")
        public String companyName;

        @SerializedName("parent_company_id")
        public String parentCompanyID;

        @SerializedName("parent_company_name")
        public String parentCompanyName;

        @SerializedName("unified_product_id")
        public String unifiedProductID;

        @SerializedName("unified_product_name")
        public String unifiedProductName;

        @SerializedName("product_franchise_id")
        public String productFranchiseID;

        @SerializedName("product_franchise_name")
        public String productFranchiseName;

        @SerializedName("product_device")
        public String productDevice;

        @SerializedName("has_iap")
        public boolean hasIap;

        @SerializedName("uniform_company_country_code")
        public String uniformCountry;

        @SerializedName("uniform_company_name")
        public String uniformCompany;

        public double price;

        @Override
        public boolean hasIapItem() {
            return hasIap;
        }

        @Override
        public boolean isNew() {
            // A row counts as new when its change percent, as IntChangeableItem reports it, is
            // infinite.
            return Double.isInfinite(getChangePercent());
        }

        @Override
        public String estimationText() {
            // Only the grossing feed gets a dollar prefix, and the number itself is shortened by
            // FormatUtils.formatCompactNumber.
            return ("grossing".equals(feed) ? "$" : "")
                    + FormatUtils.formatCompactNumber(estimate);
        }

        @Override
        public double getChangePercent() {
            // Parses the changePercent string again on every call; nothing is cached.
            return new IntChangeableItem(changePercent).getChangePercent();
        }

        @Override
        public double getPrice() {
            return price;
        }

        @Override
        public String getPriceText(Context context) {
            // The label is produced by PriceDescriber from this row as a PricedObject.
            return PriceDescriber.describePrice(this, context);
        }

        @Override
        public boolean matched(String keyword) {
            // A keyword matches if FormatUtils.containsIgnoreAccents finds it in uniformCompany
            // or, failing that, in productName; the product name is not checked once the company
            // matches.
            return FormatUtils.containsIgnoreAccents(uniformCompany, keyword)
                    || FormatUtils.containsIgnoreAccents(productName, keyword);
        }

    }

}

/*
 * Response model for a top-usage ranking, whose UsageProduct rows carry usage metrics mapped from
 * JSON by Gson. getProduct turns one row, together with this response's market and device codes,
 * into a Product. Like other top lists, the rows support text filtering and change reporting, and
 * active users serves as the estimate.
 */
package com.lorsatia.app.application.intelligence.model;

import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.FilterHelper;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.google.gson.annotations.SerializedName;

public class TopUsages extends IntTopResponse<TopUsages.UsageProduct> {
    /**
     * Copies the row's identity, publisher, price and icon fields. Rank, penetration, country,
     * category and activeUsers are not carried over.
     */
    public Product getProduct(UsageProduct usageProduct) {
        Product product = new Product();

        product.productName = usageProduct.productName;
        product.publisherName = usageProduct.publisherName;
        product.publisherId = usageProduct.publisherId;
        product.hasIap = usageProduct.hasIap;
        product.icon = usageProduct.icon;
        product.price = usageProduct.price;

        // The platform comes from this response's market, and it must be assigned before
        // convertPlatform reads it back to derive product.market. The vertical is always "apps".
        product.platform = this.market;
        product.market = Product.convertPlatform(product.platform);
        product.deviceCodes = this.getDeviceCodes();
        product.vertical = "apps";

        product.productId = usageProduct.productId;
        product.uniformCompany = usageProduct.uniformCompany;
        product.uniformCountry = usageProduct.uniformCountry;

        return product;
    }

    public static class UsageProduct implements FilterHelper.TextMatcher, IntChangeable {

        @SerializedName("usage_rank")
        public int usageRank;

        @SerializedName("product_name")
        public String productName;

        @SerializedName(value = "publisher_name")
        public String publisherName;

        @SerializedName(value = "publisher_id")
        public String publisherId;

        @SerializedName(value = "product_id")
        public String productId;

        @SerializedName("has_iap")
        public boolean hasIap;

        @SerializedName( "icon")
        public String icon;

        @SerializedName("category")
        public String category;

        @SerializedName(value = "uniform_company_country_code")
        public String uniformCountry;

        @SerializedName("price")
        public double price;

        @SerializedName(value = "uniform_company_name")
        public String uniformCompany;

        @SerializedName("country")
        public String country;

        @SerializedName("usage_penetration")
        public float usagePenetration;

        @SerializedName("install_penetration")
        public float installPenetration;

        @SerializedName("active_users")
        public float activeUsers;

        /**
         * Read from change_percent_active_users, so getChangePercent and isNew describe the change
         * in active users.
         */
        @SerializedName("change_percent_active_users")
        public String changePercent;

        @Override
        public boolean matched(String text) {
            // Matches on productName or uniformCompany and ignores accents. publisherName is not
            // searched.
            return FormatUtils.containsIgnoreAccents(productName, text) || FormatUtils.containsIgnoreAccents(uniformCompany, text);
        }

        @Override
        public double getChangePercent() { return new IntChangeableItem(changePercent).getChangePercent(); }

        @Override
        public boolean isNew() { return Double.isInfinite(getChangePercent()); }

        @Override
        public String estimationText() { return FormatUtils.formatCompactNumber(activeUsers); }
    }
}

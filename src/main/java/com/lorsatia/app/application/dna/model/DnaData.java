/*
 * Models an item parsed from JSON by Gson and passed through parcels via @Parcel: a top-level
 * product with optional metadata, a universal app and a list of sub products. Its helpers turn
 * these into Product objects, picking the first sub product when one exists. They also compare
 * items by productId and filter sub products by status.
 */
package com.lorsatia.app.application.dna.model;

import com.lorsatia.app.framework.model.Product;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class DnaData {

    @Parcel
    public static class DnaProduct {

        @SerializedName("meta")
        public AppMetaData metaData;

        public String market;

        @SerializedName("uniform_company_name")
        public String uniformCompany;

        @SerializedName("product_name")
        public String productName;

        public String icon;

        @SerializedName("product_id")
        public String productId;

        @SerializedName("uniform_company_country_code")
        public String uniformCountry;

        /**
         * Starts at -1 until assigned; getProduct copies it into parentAccountId unchanged.
         */
        @SerializedName("account_id")
        public int accountId = -1;

        @SerializedName("publisher_name")
        public String publisherName;

        public float rating_average;

        public int rating_count;

        public int status;

        /**
         * Copies the identity, market and display fields into a new Product and takes sales dates
         * only from the first metaData.sales entry. With sales [a, b] the dates come from a; with
         * null metaData or an empty list, none are set.
         */
        public Product getProduct() {
            Product product = new Product();
            product.productId = productId;
            product.market = market;
            product.productName = productName;
            product.publisherName = publisherName;
            product.icon = icon;
            product.parentAccountId = accountId;

            ArrayList<AppMetaData.AppMetaSales> sales = metaData != null ? metaData.sales : null;
            if (sales != null && sales.size() > 0) {
                product.setFirstSalesDate(metaData.sales.get(0).firstSalesDate);
                product.setLastSalesDate(metaData.sales.get(0).lastSalesDate);
            }

            return product;
        }
    }

    @Parcel
    public static class UniversalApp {

        @SerializedName("product_id")
        public String productId;

        @SerializedName("publisher_name")
        public String publisherName;

        @SerializedName("product_name")
        public String productName;

        public String icon;

        public String url;

        /**
         * Copies only the product id, name, icon and publisher; market, parentAccountId and the
         * sales dates keep whatever values a new Product starts with.
         */
        public Product getProduct() {

            Product product = new Product();
            product.productId = productId;
            product.productName = productName;
            product.icon = icon;
            product.publisherName = publisherName;

            return product;
        }
    }

    @SerializedName("meta")
    public AppMetaData metaData;

    public String market;

    @SerializedName("product_name")
    public String productName;

    public int status;

    @SerializedName("product_id")
    public String productId;

    /**
     * Starts at -1 until assigned; getProduct copies it to parentAccountId and getDnaProduct
     * copies it to accountId.
     */
    @SerializedName("account_id")
    public int accountId = -1;

    @SerializedName("sub_products")
    public List<DnaProduct> subProducts;

    @SerializedName("publisher_name")
    public String publisherName;

    @SerializedName("universal_app")
    public UniversalApp universalApp;

    public String icon;

    public float price;

    /**
     * Builds a DnaProduct from the top-level fields. metaData, the ratings and the uniform company
     * fields are not copied, so Products made from the result carry no sales dates.
     */
    public DnaProduct getDnaProduct() {
        DnaProduct dnaProduct = new DnaProduct();
        dnaProduct.productId = productId;
        dnaProduct.market = market;
        dnaProduct.productName = productName;
        dnaProduct.publisherName = publisherName;
        dnaProduct.icon = icon;
        dnaProduct.accountId = accountId;
        dnaProduct.status = status;
        return dnaProduct;
    }

    /**
     * With subProducts [x, y] this returns x.getProduct(), which may carry sales dates; with a
     * null or empty list it falls back to getProduct, built from this object's own fields.
     */
    public Product getDefaultProduct() {
        if (subProducts != null && subProducts.size() > 0) {
            return subProducts.get(0).getProduct();
        }

        return getProduct();
    }

    /**
     * Unlike DnaProduct.getProduct, this sets no sales dates even when metaData holds sales.
     */
    public Product getProduct() {
        Product product = new Product();
        product.productId = productId;
        product.market = market;
        product.productName = productName;
        product.publisherName = publisherName;
        product.icon = icon;
        product.parentAccountId = accountId;

        return product;
    }

    /**
     * Check if object "other" has the same product id as this DNA data
     */
    public boolean isSame(DnaData other) {
        // Two items whose ids are both null are not treated as the same.
        if (productId == null || other.productId == null) {
            return false;
        }

        // contentEquals compares the characters, so equal ids held in different String instances
        // match.
        return productId.contentEquals(other.productId);
    }

    /**
     * Drops every sub product whose status is not 1
     */
    public void removeUnsupportedProduct() {
        if (subProducts == null) {
            return;
        }

        // Removing through the iterator avoids the ConcurrentModificationException that calling
        // List.remove inside this loop would raise.
        Iterator<DnaProduct> iterator = subProducts.iterator();
        while (iterator.hasNext()) {
            DnaProduct product = iterator.next();
            // Only status 1 is kept; for example, statuses [1, 0, 2] leave one sub product.
            if (product.status != 1) {
                iterator.remove();
            }
        }
    }
}

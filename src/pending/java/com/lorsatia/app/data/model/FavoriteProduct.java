/*
 * Records a product marked as a favourite, the time it was marked, and an optional parent account
 * id. setProduct stores a Product built from the argument and, for an AnalyticsProduct, takes that
 * product's account id. The matching helpers compare products by product_id.
 */
package com.lorsatia.app.data.model;

public class FavoriteProduct {
    private static final int NO_PARENT_ACCOUNT = -1;
    private long favouriteDate;
    private int mParentAccountId;
    private Product mProduct;

    public Product getProduct() {
        return this.mProduct;
    }

    public void setProduct(Product product) {
        // Stores a new Product constructed from the argument, not the argument itself.
        this.mProduct = new Product(product);
        // A plain Product leaves the current account id unchanged.
        if (product instanceof AnalyticsProduct) {
            this.mParentAccountId = ((AnalyticsProduct) product).getParentAccountId();
        }
    }

    public FavoriteProduct(long favouriteDate, Product product) {
        // Set before setProduct so that an AnalyticsProduct's account id overrides this -1
        // default.
        this.mParentAccountId = -1;
        setProduct(product);
        this.favouriteDate = favouriteDate;
    }

    public FavoriteProduct(Product product) {
        // The favourite time is the current time in epoch milliseconds.
        this(System.currentTimeMillis(), product);
    }

    public long getFavouriteDate() {
        return this.favouriteDate;
    }

    public String getPublisherName() {
        return this.mProduct.publisher_name;
    }

    public int getParentAccountId() {
        return this.mParentAccountId;
    }

    public String getProductId() {
        return this.mProduct.product_id;
    }

    public String getMarket() {
        return this.mProduct.market;
    }

    public String getProductName() {
        return this.mProduct.product_name;
    }

    public boolean isSameProduct(String productId) {
        // Throws NullPointerException if the stored product has a null product_id.
        return this.mProduct.product_id.equals(productId);
    }

    public boolean isSameProduct(FavoriteProduct product) {
        return product != null && this.mProduct.product_id.equals(product.getProductId());
    }

    public void setParentAccount(int parentAccountId) {
        this.mParentAccountId = parentAccountId;
    }

    public boolean hasAccountInfo() {
        // Only positive ids count, so an id of 0 also means there is no account.
        return this.mParentAccountId > 0;
    }

    public void removeAccountInfo() {
        this.mParentAccountId = -1;
    }
}

/*
 * Pairs a Product with the time it was favorited and a parent account id; setProduct takes the
 * account id from the product, while setParentAccount and removeAccountInfo change it afterwards.
 */
package com.lorsatia.app.application.favorites.model;

import com.lorsatia.app.framework.model.Product;

/**
 * Wraps a {@link Product} and only adds favorite specific information (such as date).
 */
public class FavoriteProduct {

    /**
     * Sentinel for no account; hasAccountInfo treats it, and also 0, as no account because it
     * requires a positive id.
     */
    private static final int NO_PARENT_ACCOUNT = -1;

    private Product mProduct;
    private int mParentAccountId = NO_PARENT_ACCOUNT;
    private long favouriteDate;

    /**
     * Stamps the current time in milliseconds as the favorite date.
     */
    public FavoriteProduct(Product product) {
        this(System.currentTimeMillis(), product);
    }

    public FavoriteProduct(long date, Product product) {
        setProduct(product);
        favouriteDate = date;
    }

    public boolean isSameProduct(String productId) {
        return (mProduct.productId.equals(productId));
    }

    public long getFavouriteDate() {
        return favouriteDate;
    }

    public String getMarket() {
        return mProduct.market;
    }

    public int getParentAccountId() {
        return mParentAccountId;
    }

    public Product getProduct() {
        return mProduct;
    }

    /**
     * Stores a new Product built from the argument rather than the caller's instance, and
     * overwrites any earlier parent account id with the product's own.
     */
    public void setProduct(Product talon) {
        mProduct = new Product(talon);
        mParentAccountId = talon.parentAccountId;
    }

    public String getProductId() {
        return mProduct.productId;
    }

    public String getProductName() {
        return mProduct.productName;
    }

    public String getPublisherName() {
        return mProduct.publisherName;
    }

    public boolean hasAccountInfo() {
        return (mParentAccountId > 0);
    }

    public void removeAccountInfo() {
        mParentAccountId = NO_PARENT_ACCOUNT;
    }

    public void setParentAccount(int parentAccoundId) {
        mParentAccountId = parentAccoundId;
    }
}

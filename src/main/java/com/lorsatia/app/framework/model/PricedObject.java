package com.lorsatia.app.framework.model;

import android.content.Context;

/**
 * An object that has a price, and maybe contains iap.
 */
public interface PricedObject {
    /**
     * Get a display-ready text of this product's price
     *
     * @return display-ready text
     */
    String getPriceText(Context context);

    /**
     * Get this product's price
     *
     * @return the price
     */
    double getPrice();

    /**
     * Whether this object contains iap items, apart from its base price.
     */
    boolean hasIapItem();
}

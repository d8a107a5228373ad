/*
 * Gson-mapped list of products read from the "products" key, with a filter step that drops
 * products whose market is not supported.
 */
package com.lorsatia.app.application.analytics.model;

import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.model.Product;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProductList {

    @SerializedName("products")
    public List<Product> products = new ArrayList<Product>();

    /**
     * Removes the products whose market is not supported.
     */
    public void initProperty() {
        // Removal goes through the iterator, because removing from the list directly inside the
        // loop would throw ConcurrentModificationException.
        Iterator<Product> products1 = products.iterator();
        for (; products1.hasNext(); ) {
            Product product = products1.next();
            if (!Market.isSupport(product.market)) {
                products1.remove();
            }
        }
    }
}

/*
 * History response for a single app, whose id and name come from the product_id and product_name
 * JSON fields.
 */
package com.lorsatia.app.application.intelligence.model;

import com.google.gson.annotations.SerializedName;

public class IntAppHistoryResponse extends IntHistoryResponse {
    @SerializedName("product_id")
    public String productId;
    @SerializedName("product_name")
    public String productName;

    @Override
    public String getId() {
        return productId;
    }

    @Override
    public String getName() {
        return productName;
    }
}

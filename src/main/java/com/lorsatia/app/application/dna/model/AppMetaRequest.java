/*
 * Builds a Gson request body whose products array holds exactly one entry with id, account_id and
 * market, all sent as strings.
 */
package com.lorsatia.app.application.dna.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppMetaRequest {

    private class AppMetaRequestProduct {

        @SerializedName("id")
        private String mId;

        @SerializedName("account_id")
        private String mAccountId;

        @SerializedName("market")
        private String mMarket;

        public AppMetaRequestProduct(String id, String accountId, String market) {
            mId = id;
            mAccountId = accountId;
            mMarket = market;
        }
    }

    @SerializedName("products")
    private List<AppMetaRequestProduct> mProducts;

    /**
     * The product list is created here and receives only this one product; mProducts is private
     * and nothing else in the class adds to it.
     */
    public AppMetaRequest(String id, String accountId, String market) {
        AppMetaRequestProduct product = new AppMetaRequestProduct(id, accountId, market);
        mProducts = new ArrayList<>();
        mProducts.add(product);
    }
}

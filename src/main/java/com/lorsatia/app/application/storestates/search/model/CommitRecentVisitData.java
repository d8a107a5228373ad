package com.lorsatia.app.application.storestates.search.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body and answer of the call that records a visit to an app.
 */
public class CommitRecentVisitData {

    public static class RequestData {
        @SerializedName("product_id")
        public String productId;
        public String market;

        public RequestData(String productId, String market) {
            this.productId = productId;
            this.market = market;
        }
    }

    /**
     * The answer carries nothing the app reads; its arrival means the visit was recorded.
     */
    public static class ResponseData {
    }
}

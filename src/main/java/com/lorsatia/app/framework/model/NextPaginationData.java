/*
 * Gson model for a response's pagination block: a next string plus limit and offset, which stay 0
 * when the JSON omits them.
 */
package com.lorsatia.app.framework.model;

import com.google.gson.annotations.SerializedName;

public class NextPaginationData {
    @SerializedName(value = "pagination")
    public Pagination pagination;

    public static class Pagination {
        @SerializedName("next")
        public String next;

        @SerializedName("limit")
        public int limit;

        @SerializedName("offset")
        public int offset;
    }
}

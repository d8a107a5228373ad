/*
 * Gson model nesting limit and offset under a pagination key; values never set serialize as 0.
 */
package com.lorsatia.app.framework.model;

import com.google.gson.annotations.SerializedName;

public class PaginatedRequestParameter {
    @SerializedName(value = "pagination")
    public Pagination pagination;

    public static class Pagination {
        @SerializedName("limit")
        public int limit;

        @SerializedName("offset")
        public int offset;
    }
}

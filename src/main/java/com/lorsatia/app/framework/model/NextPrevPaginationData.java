/*
 * Gson model mapping a pagination block's next_page and prev_page strings onto next and prev;
 * either is null when absent.
 */
package com.lorsatia.app.framework.model;

import com.google.gson.annotations.SerializedName;

public class NextPrevPaginationData {
    @SerializedName(value = "pagination")
    public Pagination pagination;

    public static class Pagination {
        @SerializedName("next_page")
        public String next;

        @SerializedName("prev_page")
        public String prev;
    }
}

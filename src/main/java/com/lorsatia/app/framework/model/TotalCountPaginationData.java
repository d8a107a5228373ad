/*
 * Gson-mapped paging numbers read from the JSON keys page, perPage and total.
 */
package com.lorsatia.app.framework.model;

import com.google.gson.annotations.SerializedName;

public class TotalCountPaginationData {
    @SerializedName("page")
    public int page;

    @SerializedName("perPage")
    public int perPage;

    @SerializedName("total")
    public int total;
}

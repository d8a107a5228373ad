/*
 * Gson model for page position plus an optional server error message; isLimitedData is true only
 * when that message contains the fixed not-available phrase, and false when it is null.
 */
package com.lorsatia.app.framework.model;

import com.google.gson.annotations.SerializedName;

public class PaginationData {
    private static final String REQUEST_DATA_NOT_AVAILABLE_FOR_THE_USER = "Requesting data is not available for this user";

    @SerializedName("page_index")
    protected int mPageIndex;

    @SerializedName("page_num")
    protected int mPageNum;

    @SerializedName("error_message")
    protected String mErrorMessage;

    public int getPageIndex() {
        return mPageIndex;
    }

    public int getPageNum() {
        return mPageNum;
    }

    public boolean isLimitedData() {
        return mErrorMessage != null && mErrorMessage.contains(REQUEST_DATA_NOT_AVAILABLE_FOR_THE_USER);
    }
}

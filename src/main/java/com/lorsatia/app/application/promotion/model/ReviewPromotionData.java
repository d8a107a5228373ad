/*
 * Gson model of the review-promotion status response; ReviewPromotionSwitcher treats a nonzero
 * status as enabled.
 */
package com.lorsatia.app.application.promotion.model;

import com.google.gson.annotations.SerializedName;

public class ReviewPromotionData {
    @SerializedName("code")
    private int mCode;

    @SerializedName("status")
    private int mStatus;

    public int getCode() { return mCode; }
    public int getStatus() { return mStatus; }
}

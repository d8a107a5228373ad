/*
 * Gson fills the private fields from the max_score, min_score and has_more JSON keys, and the
 * getters expose them read-only, since the class has no setters.
 */
package com.lorsatia.app.data.model;

import com.google.gson.annotations.SerializedName;

public class ScoreIndexData {
    @SerializedName(value = "max_score")
    private long mMaxScore;

    @SerializedName(value = "min_score")
    private long mMinScore;

    @SerializedName(value = "has_more")
    private boolean mHasMore;

    public long getMinScore() {
        return mMinScore;
    }

    public long getMaxScore() {
        return mMaxScore;
    }

    public boolean hasMore() {
        return mHasMore;
    }
}

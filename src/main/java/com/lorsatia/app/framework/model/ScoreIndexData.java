/*
 * Read-only holder, filled by Gson, of a score range and a more-results flag; missing fields stay
 * 0 or false, and no setters exist.
 */
package com.lorsatia.app.framework.model;

import com.google.gson.annotations.SerializedName;

public class ScoreIndexData {
    @SerializedName("max_score")
    private long mMaxScore;
    @SerializedName("min_score")
    private long mMinScore;
    @SerializedName("has_more")
    private boolean mHasMore;

    public long getMaxScore() {
        return mMaxScore;
    }

    public long getMinScore() {
        return mMinScore;
    }

    public boolean hasMore() {
        return mHasMore;
    }
}

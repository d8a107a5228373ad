/*
 * Holds one rating summary: the average, the total count, the per-star counts and the country it
 * belongs to, which is set by callers after parsing. add merges the star counts of another
 * instance, and compareTo orders instances by rating count, highest first.
 */
package com.lorsatia.app.application.storestates.ratings.model;

import com.google.gson.annotations.SerializedName;

/**
 * This class is to parse the json for rating data
 */
public class RatingData implements Comparable<RatingData> {
    @SerializedName("average")
    public double average;

    @SerializedName("rating_count")
    public int ratingCount;

    @SerializedName("star_1_count")
    public int oneStarCount;

    @SerializedName("star_2_count")
    public int twoStarCount;

    @SerializedName("star_3_count")
    public int threeStarCount;

    @SerializedName("star_4_count")
    public int fourStarCount;

    @SerializedName("star_5_count")
    public int fiveStarCount;

    public String country;

    public RatingData() {
        average = 0;
        ratingCount = 0;
    }

    /**
     * Only the five star counts are summed; ratingCount and average are left for the caller to
     * set.
     */
    void add(RatingData rating) {
        this.oneStarCount += rating.oneStarCount;
        this.twoStarCount += rating.twoStarCount;
        this.threeStarCount += rating.threeStarCount;
        this.fourStarCount += rating.fourStarCount;
        this.fiveStarCount += rating.fiveStarCount;
    }

    @Override
    public int compareTo(RatingData ratingData) {
        // Sorts by count in descending order: counts of 10 and 50 put the 50 first.
        return ratingData.ratingCount - this.ratingCount;
    }
}

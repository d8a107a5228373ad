/*
 * Holds parsed per-country ratings and, once postProcess runs, a combined summary across countries
 * plus per-country lists for all versions and for the current version. postProcess calls
 * calcRatingSummary. That method walks the parsed list, tags each country's RatingData with its
 * country code, merges the star counts into the summary, appends each item to the matching list,
 * and then sorts both lists by count. The global getters read that summary, so they depend on
 * postProcess having run.
 */
package com.lorsatia.app.application.storestates.ratings.model;

import com.lorsatia.app.framework.utils.Json2ObjectHelper;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RatingResponse implements Json2ObjectHelper.PostProcessable {
    /**
     * Pairs the all-versions and current-version RatingData for one country. The current data is
     * checked for null, and in that case its getters return 0.
     */
    public static class Rating implements Comparable<Rating> {
        @SerializedName("all_ratings")
        private RatingData mAllRatings;

        @SerializedName("current_ratings")
        private RatingData mCurrentRatings;

        private String country;

        public Rating() {
            mAllRatings = new RatingData();
            mCurrentRatings = new RatingData();
        }

        double getAllRatingAverage() {
            return mAllRatings.average;
        }

        int getAllRatingCount() {
            return mAllRatings.ratingCount;
        }

        RatingData getAllRatingData() {
            return mAllRatings;
        }

        public String getCountryCode() {
            return country;
        }

        double getCurrentRatingAverage() {
            if (mCurrentRatings == null) {
                return 0;
            }
            return mCurrentRatings.average;
        }

        int getCurrentRatingCount() {
            if (mCurrentRatings == null) {
                return 0;
            }
            return mCurrentRatings.ratingCount;
        }

        RatingData getCurrentRatingData() {
            return mCurrentRatings;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        @Override
        public int compareTo(Rating another) {
            int compared = Double.compare(this.getCurrentRatingAverage(), another.getCurrentRatingAverage());
            if (compared != 0) {
                return compared;
            } else {
                compared = this.getCurrentRatingCount() - another.getCurrentRatingCount();
                if (compared != 0) {
                    return compared;
                } else {
                    compared = Double.compare(this.getAllRatingAverage(), another.getAllRatingAverage());
                    if (compared != 0) {
                        return compared;
                    } else {
                        compared = this.getAllRatingCount() - another.getAllRatingCount();
                        return compared;
                    }
                }
            }
        }
    }

    @SerializedName("ratings")
    private List<Rating> mRatings;

    private List<RatingData> mAllRatings = new ArrayList<>();
    private List<RatingData> mCurrentRatings = new ArrayList<>();
    private Rating mAllCountriesRatings;

    /**
     * Averages are weighted by count and rounded to the nearest half star. For example, 10 ratings
     * at 4.0 and 30 at 4.6 give (40 + 138) / 40 = 4.45, which is doubled to 8.9, rounded to 9 and
     * halved to 4.5.
     */
    private Rating calcRatingSummary() {
        List<Rating> ratingList = getRatings();
        Rating summary = new Rating();
        summary.setCountry("all");

        int totalAllCount = 0;
        int totalCurrentCount = 0;
        double totalAllValue = 0;
        double totalCurrentValue = 0;

        RatingData currentRatingData = summary.getCurrentRatingData();
        RatingData allRatingData = summary.getAllRatingData();
        // With no parsed ratings, the summary keeps zero counts and averages, and both lists stay
        // empty.
        if (ratingList.isEmpty()) {
            return summary;
        }
        for (Rating rating : ratingList) {
            totalAllCount += rating.getAllRatingCount();
            totalAllValue += rating.getAllRatingAverage() * rating.getAllRatingCount();

            RatingData allItem = rating.getAllRatingData();
            allItem.country = rating.getCountryCode();
            allRatingData.add(allItem);
            // The lists hold each country's own RatingData objects, not copies, now tagged with
            // the country code.
            mAllRatings.add(allItem);

            if (rating.getCurrentRatingData() != null) {
                totalCurrentCount += rating.getCurrentRatingCount();
                totalCurrentValue += rating.getCurrentRatingAverage() * rating.getCurrentRatingCount();

                RatingData currentItem = rating.getCurrentRatingData();
                currentItem.country = rating.getCountryCode();
                currentRatingData.add(currentItem);
                mCurrentRatings.add(currentItem);
            }
        }
        // Sorting uses RatingData.compareTo, so the countries with the most ratings come first.
        Collections.sort(mAllRatings);
        Collections.sort(mCurrentRatings);

        // Skipping at zero avoids dividing by zero and leaves count and average at their
        // constructor value of 0.
        if (totalCurrentCount > 0) {
            BigDecimal currentBigDecimal = new BigDecimal(totalCurrentValue / totalCurrentCount * 2);
            currentRatingData.ratingCount = totalCurrentCount;
            currentRatingData.average = currentBigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue() / 2.0;
        }

        if (totalAllCount > 0) {
            BigDecimal allBigDecimal = new BigDecimal(totalAllValue / totalAllCount * 2);
            allRatingData.ratingCount = totalAllCount;
            allRatingData.average = allBigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue() / 2.0;
        }
        return summary;
    }

    private List<Rating> getRatings() {
        // A ratings array missing from the JSON leaves mRatings null, which is treated as an empty
        // list.
        return mRatings == null ? new ArrayList<>() : mRatings;
    }

    public List<RatingData> getAllRatings() {
        return mAllRatings;
    }
    public List<RatingData> getCurrentRatings() {
        return mCurrentRatings;
    }

    public RatingData getGlobalRatingForAllVersions() {
        return mAllCountriesRatings.getAllRatingData();
    }

    public RatingData getGlobalRatingForCurrentVersion() {
        return mAllCountriesRatings.getCurrentRatingData();
    }

    public boolean hasData() {
        return (mRatings != null && mRatings.size() > 0);
    }

    @Override
    public void postProcess() {
        mAllCountriesRatings = calcRatingSummary();
    }
}

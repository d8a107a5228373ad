/*
 * Stores one country's rating summary as two average-and-count pairs, one for all ratings and one
 * for current ratings, and orders summaries by them. The current-rating getters fall back to 0
 * when that pair is null, while the all-rating getters read all_ratings directly and so need it
 * set. compareTo sorts ascending by current average, then current count, then overall average,
 * then overall count.
 */
package com.lorsatia.app.data.model;

import com.google.gson.Gson;

public class Rating implements Comparable<Rating>
{
    /**
     * Inner class pairing an average with its count; the five-argument constructor builds one for
     * each period.
     */
    private class RatingData
    {
        private int rating_count;
        private double average;

        public RatingData(double average, int rating_count)
        {
            this.average = average;
            this.rating_count = rating_count;
        }

        public int getRatingCount()
        {
            return rating_count;
        }

        public double getAverage()
        {
            return average;
        }
    }

    private String country;
    private RatingData all_ratings;
    private RatingData current_ratings;

    public Rating()
    {

    }

    public Rating(String countryCode, int allRatingCount, int currentRatingCount, double allRatingAverage, double currentRatingAverage)
    {
        country = countryCode;
        all_ratings = new RatingData(allRatingAverage, allRatingCount);
        current_ratings = new RatingData(currentRatingAverage, currentRatingCount);
    }

    public String getCountryCode()
    {
        return country;
    }

    public int getCurrentRatingCount()
    {
        return current_ratings == null ? 0 : current_ratings.getRatingCount();
    }

    public int getAllRatingCount()
    {
        return all_ratings.getRatingCount();
    }

    public double getCurrentRatingAverage()
    {
        return current_ratings == null ? 0 : current_ratings.getAverage();
    }

    public double getAllRatingAverage()
    {
        return this.all_ratings.getAverage();
    }

    @Override
    public String toString()
    {
        return new Gson().toJson(this);
    }

    @Override
    public int compareTo(Rating o)
    {
        // Each later step runs only on a tie: averages 4.5 and 4.5 with current counts 10 and 7
        // give 10 - 7 = 3, so this rating sorts after the other.
        int res = Double.compare(getCurrentRatingAverage(), o.getCurrentRatingAverage());
        if (res == 0)
        {
            res = getCurrentRatingCount() - o.getCurrentRatingCount();
            if (res == 0)
            {
                res = Double.compare(getAllRatingAverage(), o.getAllRatingAverage());
                if (res == 0)
                {
                    res = getAllRatingCount() - o.getAllRatingCount();
                }
            }
        }
        return res;
    }
}

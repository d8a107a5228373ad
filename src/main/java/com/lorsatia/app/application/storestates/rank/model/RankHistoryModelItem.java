/*
 * Holds one rank series for a single country, category and feed, with interval saying whether its
 * keys are daily or hourly. dateRankMap is transient, so the deserializer builds it apart from
 * Gson's field mapping, in time order. convertToHourlyGranularity copies each day's rank into that
 * day's later hours, up to a given latest time. getSeparateData splits the ordered map into runs
 * wherever two neighbouring keys are more than one step apart.
 */
package com.lorsatia.app.application.storestates.rank.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.LocalDateTime;

public class RankHistoryModelItem{
    @SerializedName("interval")
    public String interval;

    @SerializedName("category")
    public String category;

    @SerializedName("country")
    public String country;

    @SerializedName("feed")
    public String feed;

    /**
     * Must be non-null before addRankData, convertToHourlyGranularity or getSeparateData is
     * called.
     */
    public transient NavigableMap<LocalDateTime, Integer> dateRankMap;

    public boolean isSameDimension(RankHistoryModelItem other) {
        return TextUtils.equals(country, other.country) && TextUtils.equals(category, other.category) && TextUtils.equals(feed, other.feed);
    }

    public void addRankData(final NavigableMap<LocalDateTime, Integer> newTimeRankMap) {
        dateRankMap.putAll(newTimeRankMap);
    }

    public boolean isHourlyGranularity() {
        // interval must be non-null here.
        return (interval.equals("hourly"));
    }

    private void setHourlyGranularity() {
        this.interval = "hourly";
    }

    public void convertToHourlyGranularity(LocalDateTime latestUpdateTime) {
        if (isHourlyGranularity()) {
            return;
        }
        // The keys are copied first, because adding hour entries while iterating the live key set
        // would throw ConcurrentModificationException.
        final Set<LocalDateTime> keys = new HashSet<>(dateRankMap.keySet());
        for (LocalDateTime date : keys) {
            final int rank = dateRankMap.get(date);
            // Example: a day key at 00:00 with latestUpdateTime at 05:00 the same day fills 01:00
            // to 05:00 with that day's rank, while earlier days get all 23 following hours.
            LocalDateTime nextDate = date.plusDays(1);
            LocalDateTime hourDate = date.plusHours(1);
            while (hourDate.isBefore(nextDate) && !hourDate.isAfter(latestUpdateTime)) {
                dateRankMap.put(hourDate, rank);
                hourDate = hourDate.plusHours(1);
            }
        }
        // Marking the item hourly makes a second call return at once.
        setHourlyGranularity();
    }

    /**
     * Example for daily data with keys on days 1, 2 and 5: the step from 2 to 5 is 3, more than 1,
     * so the result is two maps, days 1 and 2, then day 5; an empty map gives an empty list.
     */
    public List<NavigableMap<LocalDateTime, Integer>> getSeparateData() {
        List<NavigableMap<LocalDateTime, Integer>> mapList = new ArrayList<>();
        NavigableMap<LocalDateTime, Integer> tempMap = new TreeMap<>();
        LocalDateTime preDateTime = null;
        for (Map.Entry<LocalDateTime, Integer> entry : dateRankMap.entrySet()) {
            if (preDateTime != null) {
                int diff;
                if (isHourlyGranularity()) {
                    diff = Hours.hoursBetween(preDateTime, entry.getKey()).getHours();
                } else {
                    diff = Days.daysBetween(preDateTime, entry.getKey()).getDays();
                }
                if (diff > 1) {
                    mapList.add(tempMap);
                    tempMap = new TreeMap<>();
                }
            }
            tempMap.put(entry.getKey(), entry.getValue());
            preDateTime = entry.getKey();
        }
        if (!tempMap.isEmpty()) {
            mapList.add(tempMap);
        }
        return mapList;
    }
}

/*
 * Holds rank history: the latest update time for each country plus a list of items, each holding
 * one country/category/feed series of time-to-rank entries. After Gson fills the fields,
 * postProcess checks the items, and if any is hourly it expands every item to hourly so all series
 * share one granularity. addData merges another model into this one, keeping the later update time
 * for each country and merging the rank maps of items with the same dimensions. The chart,
 * carousel and rank lookups then pick items by feed, category and country, mapping "free" and
 * "paid" to "downloads" as the deserializer does.
 */
package com.lorsatia.app.application.storestates.rank.model;

import com.lorsatia.app.framework.model.CarouselModel;
import com.lorsatia.app.framework.model.LineChartModel;
import com.lorsatia.app.framework.utils.Json2ObjectHelper;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;

import org.joda.time.LocalDateTime;

public class RankHistoryModel implements Json2ObjectHelper.PostProcessable {
    @SerializedName("update_time")
    private Map<String, LocalDateTime> mUpdateTimes;

    @SerializedName("product_ranks")
    private List<RankHistoryModelItem> mRankItems;

    /**
     * Transient, so Gson skips it; only postProcess, addData and clearData change it.
     */
    private transient boolean mIsHourlyGranularity;

    public RankHistoryModel() {
        mUpdateTimes = new HashMap<>();
        mRankItems = new ArrayList<>();
        mIsHourlyGranularity = false;
    }

    public void clearData() {
        mIsHourlyGranularity = false;
        mUpdateTimes.clear();
        mRankItems.clear();
    }

    /**
     * One hourly item is enough to convert all items, after which the loop stops.
     */
    private void initProperties() {
        for (final RankHistoryModelItem item : mRankItems) {
            if (item.isHourlyGranularity()) {
                convertToHourlyGranularity();
                mIsHourlyGranularity = true;
                break;
            }
        }
    }

    private void convertToHourlyGranularity() {
        for (final RankHistoryModelItem item : mRankItems) {
            // Each item is filled up to its own country's update time, so the hours added stop at
            // that country's latest data.
            item.convertToHourlyGranularity(mUpdateTimes.get(item.country));
        }
    }

    public boolean isHourlyGranularity() {
        return mIsHourlyGranularity;
    }

    @Override
    public void postProcess() {
        initProperties();
    }

    public void addData(final RankHistoryModel other) {
        for (String country : other.mUpdateTimes.keySet()) {
            LocalDateTime updateTime = other.mUpdateTimes.get(country);
            if (mUpdateTimes.containsKey(country)) {
                // When both models know a country, the later of the two times is kept.
                if (updateTime.isAfter(mUpdateTimes.get(country))) {
                    mUpdateTimes.put(country, updateTime);
                }
            } else {
                mUpdateTimes.put(country, updateTime);
            }
        }
        for (RankHistoryModelItem newItem : other.mRankItems) {
            boolean isFound = false;
            // A new item whose country, category and feed match an existing one has its ranks
            // merged into that item; otherwise it is appended as is.
            for (RankHistoryModelItem originItem : mRankItems) {
                if (originItem.isSameDimension(newItem)) {
                    // putAll lets the incoming ranks replace existing ranks at the same time key.
                    originItem.addRankData(newItem.dateRankMap);
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                mRankItems.add(newItem);
            }
        }
        // Once the other model is hourly, every item here, old and new, is expanded so the series
        // stay comparable.
        if (other.mIsHourlyGranularity) {
            convertToHourlyGranularity();
            mIsHourlyGranularity = true;
        }
    }

    public LineChartModel createLineChartModel(String category, String feed) {
        return createLineChartModel(category, feed, null, null);
    }

    public CarouselModel<Integer> createCarouselModel(String feed, String country, List<String> categoryIds) {
        return createCarouselModel(feed, country, categoryIds, null, null);
    }

    public LineChartModel createLineChartModel(String category, String feed, LocalDateTime startDate, LocalDateTime endDate) {
        feed = convertFeed(feed);
        LineChartModel lineChartModel = new LineChartModel();
        for (RankHistoryModelItem item : mRankItems) {
            if (item.category.equals(category) && item.feed.equals(feed)) {
                // Each unbroken run becomes its own series under the same country, so the chart
                // shows gaps instead of joining points across missing periods.
                List<NavigableMap<LocalDateTime, Integer>> mapList = item.getSeparateData();
                for (NavigableMap<LocalDateTime, Integer> map : mapList) {
                    // The range is applied only when both bounds are given, with both ends
                    // included; subMap throws IllegalArgumentException if startDate is after
                    // endDate.
                    if (startDate != null && endDate != null) {
                        map = map.subMap(startDate, true, endDate, true);
                    }
                    if (map.size() > 0) {
                        lineChartModel.addData(item.country, map);
                    }
                }
            }
        }
        return lineChartModel;
    }

    /**
     * Unlike the chart, each matching category's map is added whole, without splitting at gaps.
     */
    public CarouselModel<Integer> createCarouselModel(String feed, String country, List<String> categoryIds, LocalDateTime startDate, LocalDateTime endDate) {
        feed = convertFeed(feed);
        CarouselModel<Integer> carouselModel = new CarouselModel<>();
        carouselModel.init(categoryIds);
        for (RankHistoryModelItem item : mRankItems) {
            if (item.feed.equals(feed) && item.country.equals(country)) {
                NavigableMap<LocalDateTime, Integer> map = item.dateRankMap;
                if (startDate != null && endDate != null) {
                    map = map.subMap(startDate, true, endDate, true);
                }
                if (map.size() > 0) {
                    carouselModel.addData(item.category, map);
                }
            }
        }
        return carouselModel;
    }

    /**
     * Returns null when there are no update times, for example right after clearData.
     */
    public LocalDateTime getLatestUpdateTime() {
        LocalDateTime latestUpdateTime = null;
        for (LocalDateTime time : mUpdateTimes.values()) {
            if (latestUpdateTime == null || time.isAfter(latestUpdateTime)) {
                latestUpdateTime = time;
            }
        }
        return latestUpdateTime;
    }

    public LocalDateTime getLatestGranularityTime() {
        LocalDateTime latestTime = getLatestUpdateTime();
        if(isHourlyGranularity()) {
            return latestTime;
        } else {
            // withHourOfDay only resets the hour, so for daily data 14:30 becomes 00:30 and the
            // minutes stay.
            return latestTime != null ? latestTime.withHourOfDay(0) : null;
        }
    }

    /**
     * Returns the rank of the first matching item, and only when date equals one of its keys
     * exactly; there is no nearest-time lookup.
     */
    public Integer getRankValue(String feed, String country, String category, LocalDateTime date) {
        feed = convertFeed(feed);
        for (RankHistoryModelItem item : mRankItems) {
            if (item.category.equals(category) && item.feed.equals(feed) && item.country.equals(country)) {
                return item.dateRankMap.get(date);
            }
        }
        return null;
    }

    /**
     * mFeed must be non-null, since equals is called on it.
     */
    private String convertFeed(final String mFeed) {
        if (mFeed.equals("free") || mFeed.equals("paid")) {
            return "downloads";
        }
        return mFeed;
    }
}

/*
 * Alert event for changes that come with a series of detail data points, which it turns into chart
 * lines. The constructor copies market, feed, category, device, extras and points from the feed
 * object. getDetailData prefers points from the extras object whose objId equals getId(), and
 * otherwise uses the copied points. getLineData takes the last seven of those points and splits
 * them into separate line segments wherever a value is zero, styling each segment through
 * setupLineDataSet. getFilter extends the parent filter with market, feed, category and device,
 * and sets dateType 1.
 */
package com.lorsatia.app.application.alert.model.newsfeed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.alerts.AlertDetailData;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.filter.model.FilterFormatter;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Model for detail data changes
 * It can be App Rank Changed Alert or some daily KPI changed alerts.
 */
public class DetailDataChangeEvent extends KpiChangeEvent {

    /**
     * Number of trailing points getLineData charts; RankChangeEvent's getLineData uses the same
     * limit.
     */
    public static final int DEFAULT_MAX_DATA_POINT = 7;
    public String market;
    public String feed;
    public String category;
    public String deviceCode;
    public String categoryPlatform;
    public NewsFeedObject.NewsFeedObjExtra extras;
    public List<AlertDetailData> dataPoints;

    public DetailDataChangeEvent(String market, NewsFeedObject feedObject) {
        super(feedObject);
        this.market = market;
        this.feed = feedObject.feed;
        this.category = feedObject.category;
        this.deviceCode = feedObject.deviceCode;
        this.dataPoints = feedObject.getDetailData();
        this.categoryPlatform = feedObject.categoryPlatform;
        this.extras = feedObject.extras;
    }

    /**
     * Returns the points of the first extras object whose objId equals getId(), even if that list
     * is empty. It returns an empty list when extras or its list is null or when no object
     * matches.
     */
    private List<AlertDetailData> getExtraDetailData() {
        if (extras != null && extras.objs != null) {
            for (NewsFeedObject feedObject : extras.objs) {
                if (feedObject.objId.equals(getId())) return feedObject.getDetailData();
            }
            return Collections.emptyList();
        }

        return Collections.emptyList();
    }

    /**
     * An empty extras result, including a match that has no points, falls back to dataPoints. The
     * constructor fills dataPoints from NewsFeedObject.getDetailData, so it is non-null unless
     * reassigned.
     */
    public List<AlertDetailData> getDetailData() {
        List<AlertDetailData> detailData = getExtraDetailData();
        if (!detailData.isEmpty()) return detailData;

        return dataPoints;
    }

    @Override
    public Filter getFilter() {
        Filter filter = super.getFilter();
        filter.market = market;
        filter.feed = feed;
        filter.category = category;
        filter.device = deviceCode;
        filter.dateType = 1;
        return filter;
    }

    @Override
    public String getFilterText(Context context) {
        FilterFormatter formatter = new FilterFormatter(context);
        return formatter.getDetailDataChangeFilterString(getFilter());
    }

    /**
     * Returns the lineData of the detail data.
     * We show last 7 data points.
     */
    public LineData getLineData(Context context) {
        List<AlertDetailData> data = getDetailData();
        if (data.isEmpty()) return null;

        List<ILineDataSet> dataSets = new ArrayList<>();
        List<Entry> entries = new ArrayList<>();
        // Keeps only the tail as a view of the data list. For 10 points the sublist spans indices
        // 3 to 10; for 5 points it is the whole list.
        List<AlertDetailData> lastData = data.subList(data.size() > DEFAULT_MAX_DATA_POINT ? data.size() - DEFAULT_MAX_DATA_POINT : 0, data.size());
        // lastData already holds at most seven points, so size always equals its length.
        int size = lastData.size() < DEFAULT_MAX_DATA_POINT ? lastData.size() : DEFAULT_MAX_DATA_POINT;
        // only show maximum 7 entries
        for (int i = 0; i < size; i++) {
            // Zeros act as gaps. Values 5,0,0,8,9 give two segments, [x=0] and [x=3, x=4]. A zero
            // only closes a segment when one is open, so leading or repeated zeros are just
            // dropped. X stays the index i so the gap remains visible on the axis.
            AlertDetailData alertDetailData = lastData.get(i);
            // Don't show 0 value entry, just skip it.
            if (alertDetailData.value == 0 && entries.size() > 0) {
                // it is end of line dataset. Create a new points dataLine
                dataSets.add(setupLineDataSet(context, entries));
                entries = new ArrayList<>();
            } else if (alertDetailData.value != 0) {
                Entry entry = new Entry(i, (float) alertDetailData.value);
                entries.add(entry);
            }
        }

        // Flushes the last open segment. If every value is zero, the result is a LineData with no
        // data sets rather than null.
        if (entries.size() > 0) dataSets.add(setupLineDataSet(context, entries));
        LineData lineData = new LineData(dataSets);
        return lineData;
    }

    /**
     * Uses the same extras-first lookup as getDetailData, so it agrees with whether getLineData
     * returns null.
     */
    public boolean hasDetailData() {
        return !getDetailData().isEmpty();
    }

    protected LineDataSet setupLineDataSet(Context context, List<Entry> entries) {
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setHighlightEnabled(false);
        // set this to true to draw the DataSet Values
        dataSet.setDrawValues(false);
        dataSet.setColor(ContextCompat.getColor(context, R.color.primary_color_blue));
        // line thickness and point size
        dataSet.setLineWidth(1f);
        dataSet.setDrawCircleHole(false);
        dataSet.setCircleColor(ContextCompat.getColor(context, R.color.primary_color_blue));
        // Circles are drawn only for a one-point segment, which would otherwise show no line at
        // all.
        dataSet.setDrawCircles(entries.size() == 1);
        dataSet.setCircleRadius(2f);
        return dataSet;
    }

}

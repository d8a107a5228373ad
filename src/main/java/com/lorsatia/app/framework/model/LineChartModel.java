/*
 * Builds chart line data for MPAndroidChart. Each group name maps to a list of lines, and each
 * line is a list of Entry points whose x is the timestamp in seconds and whose y is the value as a
 * float. Both addData overloads append one line to a group and widen the start and end dates
 * spanning all data added so far.
 */
package com.lorsatia.app.framework.model;

import com.lorsatia.app.framework.utils.AppNavigator;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.joda.time.LocalDateTime;

public class LineChartModel {
    private Map<String, List<List<Entry>>> entryGroups;
    private LocalDateTime mEndDate;
    private String mGranularity;
    private LocalDateTime mStartDate;

    public LineChartModel() {
        entryGroups = new HashMap<>();
    }

    /**
     * Null-tolerant helpers: a null side yields the other, so the first data added sets the span.
     */
    private LocalDateTime getEarlierDate(LocalDateTime a, LocalDateTime b) {
        if (null == a) {
            return b;
        }
        if (null == b) {
            return a;
        }
        return a.isBefore(b) ? a : b;
    }

    private List<List<Entry>> getGroupItem(final String groupName) {
        List<List<Entry>> data = entryGroups.get(groupName);
        if (null == data) {
            data = new ArrayList<>();
            entryGroups.put(groupName, data);
        }
        return data;
    }

    private LocalDateTime getLaterDate(LocalDateTime a, LocalDateTime b) {
        if (null == a) {
            return b;
        }
        if (null == b) {
            return a;
        }
        return a.isAfter(b) ? a : b;
    }

    public void addData(final String groupName, final List<DateValuePair> dataList) {
        if (dataList.isEmpty()) {
            return;
        }
        // Only the first and last items are used for the span, so the list is expected in date
        // order.
        mStartDate = getEarlierDate(mStartDate, dataList.get(0).getDate());
        mEndDate = getLaterDate(mEndDate, dataList.get(dataList.size() - 1).getDate());

        List<List<Entry>> data = getGroupItem(groupName);
        List<Entry> lineItem = new ArrayList<Entry>();
        for (DateValuePair data_item : dataList) {
            // getValue must be non-null, since floatValue is called on it.
            lineItem.add(new Entry(AppNavigator.dateTimeToTimestampSeconds(data_item.getDate()), data_item.getValue().floatValue()));
        }
        data.add(lineItem);
    }

    public void addData(String groupName, SortedMap<LocalDateTime, ? extends Number> series) {
        if (series.isEmpty()) {
            return;
        }
        List<List<Entry>> data = getGroupItem(groupName);
        List<Entry> lineItem = new ArrayList<Entry>();

        // SortedMap keys give the span directly from firstKey and lastKey.
        mStartDate = getEarlierDate(mStartDate, series.firstKey());
        mEndDate = getLaterDate(mEndDate, series.lastKey());

        for (Map.Entry<LocalDateTime, ? extends Number> entries : series.entrySet()) {
            lineItem.add(new Entry(AppNavigator.dateTimeToTimestampSeconds(entries.getKey()), entries.getValue().floatValue()));
        }
        data.add(lineItem);
    }

    public Map<String, List<List<Entry>>> getAllEntries() {
        return entryGroups;
    }

    public List<String> getAllGroupName() {
        // Sorted copy of the names; changing it leaves the groups untouched.
        ArrayList<String> all = new ArrayList<>(entryGroups.keySet());
        Collections.sort(all);
        return all;
    }

    public LocalDateTime getEndDate() {
        return mEndDate;
    }

    public String getGranularity() {
        return mGranularity;
    }

    public LocalDateTime getStartDate() {
        return mStartDate;
    }

    public float getYValueOfX(String category, float x) {
        List<List<Entry>> data = entryGroups.get(category);
        for (List<Entry> entries : data) {
            for (Entry entry : entries) {
                // Exact float comparison: the first match in line order wins, and 0 is returned
                // when none matches, so a real 0 and a miss look the same.
                if (entry.getX() == x) {
                    return entry.getY();
                }
            }
        }
        return 0;
    }

    /**
     * Stored only; nothing in this class reads it.
     */
    public void setGranularity(String mGranularity) {
        this.mGranularity = mGranularity;
    }
}

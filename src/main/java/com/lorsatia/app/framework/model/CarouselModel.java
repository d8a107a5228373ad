/*
 * Keeps named numeric time series, each a map from LocalDateTime to a value, and answers summary
 * queries on one series: total, average, minimum, latest value and value at a given time. Series
 * are registered with init or addData and read by name. A missing name gives null from every
 * query.
 */
package com.lorsatia.app.framework.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.joda.time.LocalDateTime;

public class CarouselModel<T extends Number & Comparable<T>> {
    private Map<String, SortedMap<LocalDateTime, T>> mData = new HashMap<>();

    /**
     * Nulls count as nothing: if either side is null, the other is returned. Two values of the
     * same boxed type add in that type, so Integer and Long sums wrap on overflow. Any other pair
     * returns null.
     */
    private static <T extends Number> Number addNumbers(T left, T right) {
        Number sum = null;
        if (left == null) {
            sum = right;
        } else if (right == null) {
            sum = left;
        } else if (left instanceof Double && right instanceof Double) {
            sum = left.doubleValue() + right.doubleValue();
        } else if (left instanceof Float && right instanceof Float) {
            sum = left.floatValue() + right.floatValue();
        } else if (left instanceof Long && right instanceof Long) {
            sum = left.longValue() + right.longValue();
        } else if (left instanceof Integer && right instanceof Integer) {
            sum = left.intValue() + right.intValue();
        }

        return sum;
    }

    public void addData(String seriesName, SortedMap<LocalDateTime, T> series) {
        if (null == series) {
            // A null series is stored as an empty TreeMap, so queries on the name see an empty
            // series rather than none. An existing series of the same name is replaced.
            series = new TreeMap<>();
        }
        mData.put(seriesName, series);
    }

    public Double getAvgNumber(String seriesName) {
        SortedMap<LocalDateTime, T> dt = mData.get(seriesName);
        Number sum = null;
        int count = 0;
        if (dt != null) {
            for (Number data : dt.values()) {
                sum = addNumbers(sum, data);
                if (data != null) {
                    count++;
                }
            }
        }

        // Example: values 2, null, 4 give sum 6 and count 2, so the result is 3.0. An empty
        // series, or one of only nulls, returns null and never divides by zero.
        if (sum != null) {
            return sum.doubleValue() / count;
        }
        return null;
    }

    public Map<String, SortedMap<LocalDateTime, T>> getData() {
        return mData;
    }

    public T getLatestNumber(String seriesName) {
        SortedMap<LocalDateTime, T> dt = mData.get(seriesName);
        if (dt != null && !dt.isEmpty()) {
            // lastKey is the greatest key in the map's ordering, which is the latest time under
            // natural ordering; its value may itself be null.
            return dt.get(dt.lastKey());
        }
        return null;
    }

    public T getMinimumNumber(String seriesName) {
        SortedMap<LocalDateTime, T> dt = mData.get(seriesName);
        T min = null;
        if (dt != null) {
            for (T value : dt.values()) {
                if (value != null && (min == null || value.compareTo(min) < 0)) {
                    min = value;
                }
            }
        }
        return min;
    }

    public T getNumber(String seriesName, LocalDateTime xValue) {
        SortedMap<LocalDateTime, T> dt = mData.get(seriesName);
        T ret = null;
        if (dt != null) {
            ret = dt.get(xValue);
        }
        return ret;
    }

    public Number getTotalNumber(String seriesName) {
        SortedMap<LocalDateTime, T> dt = mData.get(seriesName);
        Number sum = null;
        if (dt != null) {
            for (Number data : dt.values()) {
                sum = addNumbers(sum, data);
            }
        }
        return sum;
    }

    public void init(List<String> seriesNameList) {
        if (seriesNameList == null) {
            return;
        }
        for (String seriesName : seriesNameList) {
            addData(seriesName, null);
        }
    }

}

/*
 * Base bean for a deserialized history response, in which public fields carry the granularity,
 * market, currency and a list of dated items, and subclasses supply the id and name. After the
 * list is final, initProperties is run to fill the running total, the count of items with an
 * available estimate, and the chart entries that the getters return. The merge methods and
 * adjustDateRange rebuild or trim list and do not refresh those computed values, so they belong
 * before initProperties when both are used. adjustDateRange aligns a download response and a
 * revenue response by dropping the same number of leading items from both.
 */
package com.lorsatia.app.application.intelligence.model;

import com.lorsatia.app.framework.utils.AppNavigator;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.joda.time.YearMonth;

/**
 * Bean for response of int history endpoint
 */
public abstract class IntHistoryResponse {
    public static final String FEED_DOWNLOADS = "downloads";
    public static final String FEED_REVENUE = "revenue";

    public static final String DEVICE_IOS = "all";
    public static final String DEVICE_IPHONE = "iphone";
    public static final String DEVICE_IPAD = "ipad";
    public static final String DEVICE_ANDROID = "android";

    public String granularity;
    public String market;
    public String currency;
    public List<IntHistoryItem> list;
    private long mTotalEstimate = 0;
    private int mAvailableDays = 0;
    private transient List<Entry> mEntries;
    private ResponseType mResponseType;

    public abstract String getId();

    public abstract String getName();

    /**
     * Adds every item's estimate to the total, counts items flagged estimateAvailable, and builds
     * one chart Entry per item with its date in seconds as x. The counters are not reset first, so
     * a second call adds the list again; list must be non-null.
     */
    public void initProperties(ResponseType type) {
        mResponseType = type;
        mEntries = new ArrayList<>();
        for (int i = 0; i < list.size(); ++i) {
            IntHistoryItem item = list.get(i);

            mTotalEstimate += item.estimate;
            if (item.estimateAvailable) {
                mAvailableDays++;
            }
            Entry entry = new Entry(AppNavigator.toTimestampSeconds(item.date), item.estimate);
            mEntries.add(entry);
        }
    }

    public List<Entry> getChartEntries() {
        return mEntries;
    }

    public enum ResponseType {
        DOWNLOAD_RESPONSE, REVENUE_RESPONSE
    }

    public boolean isDownloads() {
        return mResponseType == ResponseType.DOWNLOAD_RESPONSE;
    }

    /**
     * Out-of-range positions, negatives included, read as 0 instead of throwing.
     */
    public double getVal(int pos) {
        if (pos >= 0 && pos < list.size()) {
            return list.get(pos).estimate;
        }
        return 0;
    }

    /**
     * Returns null for an empty list; after a merge the first item is the earliest, because the
     * TreeMap sorts by key.
     */
    public Date getStartDate() {
        if (list.size() > 0) {
            return list.get(0).date;
        }
        return null;
    }

    public Date getEndDate() {
        if (list.size() > 0) {
            return list.get(list.size() - 1).date;
        }
        return null;
    }

    public int getSize() {
        return list.size();
    }

    /**
     * Counts items rather than calendar days, so after mergeByMonth it is the number of months.
     */
    public int getTotalDays() {
        return list.size();
    }

    public long getTotalEstimate() {
        return mTotalEstimate;
    }

    public int getAvailableDays() {
        return mAvailableDays;
    }

    /**
     * Integer division of the total over all items by the number of available items, truncated;
     * for example, a total of 1000 with 3 available items gives 333. Throws ArithmeticException
     * when no item is available.
     */
    public int getAvgEstimate() {
        return (int) (getTotalEstimate() / getAvailableDays());
    }

    /**
     * granularity must be set or this throws NullPointerException, and only the exact string
     * monthly counts.
     */
    public boolean isMonthlyData() {
        return granularity.equals("monthly");
    }

    /**
     * Will modify the original list!
     */
    public void mergeByMonth() {
        // The first item seen in each month becomes that month's entry and is mutated in place,
        // keeping its own date, while later items in the month only add their estimate. Example:
        // two items in one month estimating 10 and 5, plus one in the next month estimating 3,
        // give two items, 15 then 3, in ascending month order.
        granularity = "monthly";
        TreeMap<YearMonth, IntHistoryItem> monthMap = new TreeMap<>();
        for (IntHistoryItem item : list) {
            YearMonth month = new YearMonth(item.date);
            if (monthMap.containsKey(month)) {
                IntHistoryItem monthItem = monthMap.get(month);
                monthItem.estimate += item.estimate;
            } else {
                monthMap.put(month, item);
            }
        }
        list = new ArrayList<>(monthMap.values());
    }

    /**
     * Collapses items that share the same Date into the first one and sums their estimates,
     * leaving the list sorted by date; for example, estimates 4 and 6 on one day become a single
     * item of 10.
     */
    public void mergeDeviceData() {
        TreeMap<Date, IntHistoryItem> treeMap = new TreeMap<>();
        for (IntHistoryItem item : list) {
            if (treeMap.containsKey(item.date)) {
                IntHistoryItem oldItem = treeMap.get(item.date);
                oldItem.estimate += item.estimate;
            } else {
                treeMap.put(item.date, item);
            }
        }
        list = new ArrayList<>(treeMap.values());
    }

    /**
     * Does nothing unless both responses are given. Both lists are merged per date, then each
     * loses as many leading items as the smaller of the two first non-zero positions, so neither
     * loses a non-zero value. Example: downloads first non-zero at 3 and revenue at 5 cut 3 items
     * from each. Trimming is by count, so the lists line up only if they start on the same date.
     */
    public static void adjustDateRange(IntHistoryResponse downloadHistoryResponse,
                                       IntHistoryResponse revenueHistoryResponse) {
        if (downloadHistoryResponse == null
                || revenueHistoryResponse == null) {
            return;
        }
        downloadHistoryResponse.mergeDeviceData();
        revenueHistoryResponse.mergeDeviceData();

        int downloadOffset = downloadHistoryResponse.getFirstNonZeroIndex();
        int revenueOffset = revenueHistoryResponse.getFirstNonZeroIndex();
        int minOffset = Math.min(downloadOffset, revenueOffset);

        downloadHistoryResponse.cutUseLessItems(minOffset);
        revenueHistoryResponse.cutUseLessItems(minOffset);
    }

    private void cutUseLessItems(int minOffset) {
        // Skips a zero offset or one past the end; clearing the subList view removes those items
        // from list itself.
        if (minOffset > 0 && minOffset <= list.size()) {
            list.subList(0, minOffset).clear();
        }
    }

    /**
     * Returns list.size() when the list is empty or every estimate is zero, which marks the whole
     * list as removable.
     */
    private int getFirstNonZeroIndex() {
        int i;
        for (i = 0; i < list.size(); i++) {
            if (list.get(i).estimate > 0) {
                return i;
            }
        }
        return list.size();
    }

}

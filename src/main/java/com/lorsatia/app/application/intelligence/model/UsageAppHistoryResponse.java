/*
 * Holds one app's usage history and regroups its items by device. initProperties must run after
 * list is filled. It sorts the items by date, buckets them per device, fills date gaps with zero
 * items according to granularity, and trims each bucket to its last limitSize entries.
 * getDataByDevice then serves the buckets.
 */
package com.lorsatia.app.application.intelligence.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class UsageAppHistoryResponse {
    public int code;
    public String granularity;
    public String vertical;
    @SerializedName ("product_name")
    public String productName;
    @SerializedName ("product_id")
    public long productId;
    public String market;
    public List<UsageAppHistoryItem> list;

    /**
     * Filled only by initProperties and empty before it runs.
     */
    private Map<String, UsageAppHistoryDataByDevice> mDataByDeviceMap;

    public UsageAppHistoryResponse() {
        mDataByDeviceMap = new HashMap<>();
    }

    /**
     * Walks adjacent date pairs. When the earlier date plus one step is still before the next
     * date, a zero item is inserted between them. The loop bound re-reads the size as items are
     * added. Daily dates 1 and 4 give: i=0 inserts 2, i=1 inserts 3, and i=2 stops because 4 is
     * not before 4.
     */
    private void addMissingDate(UsageAppHistoryDataByDevice dataByDevice) {
        List<LocalDate> dateList = dataByDevice.getDateList();
        for (int i = 0; i < dateList.size() - 1; i++) {
            int index = i + 1;
            LocalDate expectedDate = dateList.get(index);
            LocalDate currentDate = dateList.get(i);

            // Only "daily", "monthly" and "weekly" advance the date.
            switch (granularity) {
                case "daily":
                    currentDate = currentDate.plusDays(1);
                    break;

                case "monthly":
                    currentDate = currentDate.plusMonths(1);
                    break;

                case "weekly":
                    currentDate = currentDate.plusWeeks(1);
                    break;
            }

            // The inserted date becomes the base of the next iteration, so larger gaps get filled step by step
            if (currentDate.compareTo(expectedDate) < 0) {
                dataByDevice.addEmptyItem(index, currentDate);
            }
        }
    }

    public UsageAppHistoryDataByDevice getDataByDevice(String device) {
        if (!mDataByDeviceMap.containsKey(device)) {
            // An unknown device gets a new empty bucket that is not stored in the map.
            return new UsageAppHistoryDataByDevice(device);
        }

        return mDataByDeviceMap.get(device);
    }

    public void initProperties(int limitSize) {
        // Sorting first leaves each bucket in ascending date order, which addMissingDate and the
        // keep-the-last trimming rely on.
        Collections.sort(list);
        for (UsageAppHistoryItem item : list) {
            // Items with a null device share the null key, which HashMap permits.
            UsageAppHistoryDataByDevice itemListFromDevice = mDataByDeviceMap.get(item.device);

            if (itemListFromDevice == null) {
                itemListFromDevice = new UsageAppHistoryDataByDevice(item.device);
                mDataByDeviceMap.put(item.device, itemListFromDevice);
            }

            itemListFromDevice.addItem(item);
        }

        for (UsageAppHistoryDataByDevice itemListFromDevice : mDataByDeviceMap.values()) {
            addMissingDate(itemListFromDevice);
            itemListFromDevice.setLimitSize(limitSize);
        }
    }

    public static class UsageAppHistoryDataByDevice {
        private String mDevice;
        private List<LocalDate> mDateList;
        private List<UsageAppHistoryItem> mData;

        UsageAppHistoryDataByDevice(String device) {
            this.mDevice = device;
            mDateList = new ArrayList<>();
            mData = new ArrayList<>();
        }

        /**
         * Returns a subList view of the last limitSize elements. With 10 items and a limit of 3,
         * the view covers indices 7 to 9.
         */
        private <T> List<T> cutListByLimit(List<T> list, int limitSize) {
            return list.subList(list.size() - limitSize, list.size());
        }

        void addEmptyItem(int index, LocalDate date) {
            // mDateList and mData are parallel lists, so each insertion goes to the same index in
            // both.
            mDateList.add(index, date);
            mData.add(index, new UsageAppHistoryItem(date));
        }

        void addItem(UsageAppHistoryItem item) {
            mDateList.add(item.date);
            mData.add(item);
        }

        List<LocalDate> getDateList() {
            return mDateList;
        }

        public String getDevice() {
            return mDevice;
        }

        List<UsageAppHistoryItem> getItemList() {
            return mData;
        }

        void setLimitSize(int limitSize) {
            // A limitSize of 0 disables trimming, and lists already within the limit are left
            // unchanged.
            if (limitSize == 0 || mDateList.size() <= limitSize)
                return;
            mDateList = cutListByLimit(mDateList, limitSize);
            mData = cutListByLimit(mData, limitSize);
        }
    }
}

/*
 * Collects sales data points in insertion order and also, keyed by date, in a TreeMap for
 * chronological access. Each add updates the date range, the per-metric minimum and maximum and
 * the running totals in one pass, while change values come in through setters.
 * getMonthlyListInRange sums the points in a date range into one point per calendar month and
 * returns them as a new MONTHLY list.
 */
package com.lorsatia.app.data.model;

import com.lorsatia.app.util.DateFormats;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class SalesDataPointList {
    private Date mFirstDate;
    private Date mLastDate;

    private Granularity mGranularity = Granularity.DAILY;
    private List<SalesDataPoint> mPoints = new ArrayList<>();

    /**
     * A second point with the same date replaces the first here, but both stay in mPoints and in
     * the totals, so size() can exceed getSortedKeys().size().
     */
    private TreeMap<Date, SalesDataPoint> mSortedPoints = new TreeMap<>();

    /**
     * A null list throws; points are added in list order.
     */
    public static SalesDataPointList createFromList(List<SalesDataPoint> dataPoints) {
        SalesDataPointList point = new SalesDataPointList();
        for (SalesDataPoint dataPoint : dataPoints) {
            point.add(dataPoint);
        }
        return point;
    }

    public void add(SalesDataPoint dataPoint) {
        mPoints.add(dataPoint);
        updateAfterAdd(dataPoint);
    }

    /**
     * Changes only list order; the date map, range, extremes and totals update exactly as in add.
     */
    public void addToFront(SalesDataPoint dataPoint) {
        mPoints.add(0, dataPoint);
        updateAfterAdd(dataPoint);
    }

    private void updateAfterAdd(SalesDataPoint point) {
        Date date = point.getDate();
        // The first point seeds both ends of the date range and the revenue, download and update minima.
        if (mFirstDate == null) {
            mFirstDate = date;
            mLastDate = date;
            mMinRevenue = point.getRevenue();
            mMinDownloads = point.getProductDownloads();
            mMinUpdates = point.getProductUpdates();
        }
        else {
            //There is no guarntee that the input is sorted
            //This means we'd better do the comparison
            if (mFirstDate.after(date)) {
                mFirstDate = date;
            } else if (mLastDate.before(date)) {
                mLastDate = date;
            }
        }

        // Maximum fields start at 0 and are never seeded, so a maximum is never below 0, and the
        // else-if skips the maximum check for a point that lowered the minimum. Downloads 5, 3, 8
        // give a minimum of 5 then 3 and a maximum of 5 then 8.
        if (mMinDownloads > point.getProductDownloads()) {
            mMinDownloads = point.getProductDownloads();
        } else if (mMaxDownloads < point.getProductDownloads()){
            mMaxDownloads = point.getProductDownloads();
        }
        if (mMinRevenue > point.getRevenue()) {
            mMinRevenue = point.getRevenue();
        } else if (mMaxRevenue < point.getRevenue()) {
            mMaxRevenue = point.getRevenue();
        }
        if (mMinUpdates > point.getProductUpdates()) {
            mMinUpdates = point.getProductUpdates();
        } else if (mMaxUpdates < point.getProductUpdates()) {
            mMaxUpdates = point.getProductUpdates();
        }

        revenueTotal += point.getRevenue();
        downloadsTotal += point.getProductDownloads();
        updatesTotal += point.getProductUpdates();

        mSortedPoints.put(date, point);
    }

    /**
     * Clamps the inclusive index range to the key list and returns null if it is empty, then picks
     * the point whose downloads deviate most from the range's mean; >= lets later dates win ties.
     * Downloads 2, 4, 9 average 5 with deviations 3, 1, 4, so the 9 is chosen.
     */
    private SalesDataPoint getPeakSalesDataPoint(TreeMap<Date, SalesDataPoint> sortedPoints, List<Date> keys, int index1, int index2) {
        SalesDataPoint peak = null;
        if (index1 < 0) index1 = 0;
        if (index2 >= keys.size()) index2 = keys.size() - 1;
        if (index1 > index2) return peak;

        double meanDownloads = 0;
        for (int i = index1; i <= index2; i++) {
            meanDownloads += sortedPoints.get(keys.get(i)).getProductDownloads();
        }
        meanDownloads /= index2 - index1 + 1;

        double maxDeviation = 0;
        for (int i = index1; i <= index2; i++) {
            double curDeviation = Math.abs(sortedPoints.get(keys.get(i)).getProductDownloads() - meanDownloads);
            if (curDeviation >= maxDeviation) {
                maxDeviation = curDeviation;
                peak = sortedPoints.get(keys.get(i));
            }
        }
        return peak;
    }
    /**
     * Walks keys in date order, skipping dates before startDate and stopping after endDate, so
     * both bounds are inclusive. Whenever the month changes, a new point dated at the start of
     * that month is opened and each day is merged into it with add; Jan 30, Jan 31 and Feb 1 give
     * two points. Change values are not carried over.
     */
    public SalesDataPointList getMonthlyListInRange(Date startDate, Date endDate) {
        List<SalesDataPoint> monthlyPoints = new ArrayList<>();
        SalesDataPoint monthlyPoint = null;
        Date startOfCurrentMonth = null;
        for (Date key : getSortedKeys()) {
            if (key.compareTo(startDate) < 0) //earlier than start date
                continue;
            if (key.compareTo(endDate) > 0) { //later than end date
                break;
            }

            // inSameMonth is false while no month is open, so the first date in range always
            // starts one.
            boolean inSameMonth = inSameMonth(key, startOfCurrentMonth);
            if (startOfCurrentMonth == null || !inSameMonth) {
                startOfCurrentMonth = DateFormats.startOfMonth(key);
                monthlyPoint = new SalesDataPoint();
                monthlyPoint.setDate(startOfCurrentMonth);
                monthlyPoints.add(monthlyPoint);
            }
            monthlyPoint.add(mSortedPoints.get(key));
        }
        SalesDataPointList newList = SalesDataPointList.createFromList(monthlyPoints);
        newList.mGranularity = Granularity.MONTHLY;
        return newList;
    }

    /**
     * Compares year and month in the default Calendar's time zone; a null date counts as a
     * different month.
     */
    private boolean inSameMonth(Date key, Date startOfCurrentMonth) {
        if (key == null || startOfCurrentMonth == null) return false;
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(key);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(startOfCurrentMonth);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
    }

    /**
     * Indexes insertion order, not date order.
     */
    public SalesDataPoint get(int index) {
        return mPoints.get(index);
    }

    public Date getFirstDate() {
        return mFirstDate;
    }

    public Date getLastDate() {
        return mLastDate;
    }

    public int size() {
        return mPoints.size();
    }

    public int getWidth() {
        return DateFormats.widthBetween(mFirstDate, mLastDate);
    }

    /**
     * All extremes stay 0 until the first add seeds the minima.
     */
    private double mMinDownloads;
    private double mMaxDownloads;
    private double mMinRevenue;
    private double mMaxRevenue;
    private double mMinUpdates;
    private double mMaxUpdates;

    //Changes are set from outside; totals are summed up in updateAfterAdd

    private double revenueChange;
    private double revenueTotal;

    private double downloadsChange;
    private double downloadsTotal;

    private double updatesChange;
    private double updatesTotal;

    /**
     * Returns the backing list itself; removing from it skips the range, extreme and total
     * bookkeeping.
     */
    public List<? extends BaseSalesDataPoint> getPoints() {
        return mPoints;
    }

    /**
     * A fresh list of ascending dates on each call.
     */
    public List<Date> getSortedKeys() {
        return new ArrayList<>(mSortedPoints.keySet());
    }

    public double getRevenueChange() {
        return revenueChange;
    }

    public double getDownloadsChange() {
        return downloadsChange;
    }

    public double getUpdatesChange() {
        return updatesChange;
    }

    public double getRevenueTotal() {
        return revenueTotal;
    }

    public double getDownloadsTotal() {
        return downloadsTotal;
    }

    public double getUpdatesTotal() {
        return updatesTotal;
    }

    // type: 1 = revenues, 10 = downloads, 11 = updates
    public double getValueTotalByType(int type) {
        double ret;
        switch (type) {
            case 1:
                ret = getRevenueTotal();
                break;
            case 10:
                ret = getDownloadsTotal();
                break;
            case 11:
                ret = getUpdatesTotal();
                break;
            // Any other code, including 12 for ad revenue, throws because no total is kept for it.
            default:
                throw new InvalidParameterException();
        }
        return ret;
    }

    public double getValueChangeByType(int type) {
        double ret;
        switch (type) {
            case 1:
                ret = getRevenueChange();
                break;
            case 10:
                ret = getDownloadsChange();
                break;
            case 11:
                ret = getUpdatesChange();
                break;
            default:
                throw new InvalidParameterException();
        }
        return ret;
    }

    /**
     * Extremes span every added point, including ones later replaced in the date map.
     */
    public double getMinY(int type) {
        double ret;
        switch (type) {
            case 1:
                ret = mMinRevenue;
                break;
            case 10:
                ret = mMinDownloads;
                break;
            case 11:
                ret = mMinUpdates;
                break;
            default:
                throw new InvalidParameterException();
        }
        return ret;
    }

    public double getMaxY(int type) {
        double ret;
        switch (type) {
            case 1:
                ret = mMaxRevenue;
                break;
            case 10:
                ret = mMaxDownloads;
                break;
            case 11:
                ret = mMaxUpdates;
                break;
            default:
                throw new InvalidParameterException();
        }
        return ret;
    }


    /**
     * These three setters only store values computed by the caller; nothing here derives a change.
     */
    public void setDownloadsChangeFromLastSeries(double downloadsChange) {
        this.downloadsChange = downloadsChange;
    }

    public void setRevenuesChangeFromLastSeries(double revenuesChange) {
        this.revenueChange = revenuesChange;
    }

    public void setUpdatesChangeFromLastSeries(double updatesChange) {
        this.updatesChange = updatesChange;
    }

    @Override
    public String toString() {
        return "SalesDataPointList [revenueTotal=" + revenueTotal
                + ", downloadsTotal=" + downloadsTotal
                + ", mFirstDate=" + mFirstDate
                + ", mLastDate=" + mLastDate 
                + "]";
    }


    /**
     * Copy the meta data: totals and changes
     * @param oldList
     */
    public void copyMetadata(SalesDataPointList oldList) {
        // Overwrites this list's own totals with oldList's, so they then describe oldList's
        // points; dates, extremes, points and granularity are left as they are.
        this.downloadsChange = oldList.downloadsChange;
        this.downloadsTotal = oldList.downloadsTotal;
        this.revenueChange = oldList.revenueChange;
        this.revenueTotal = oldList.revenueTotal;
        this.updatesChange = oldList.updatesChange;
        this.updatesTotal = oldList.updatesTotal;
    }

    public Granularity getGranularity(){
        return mGranularity;
    }

    public enum Granularity{
        DAILY, MONTHLY
    }

}

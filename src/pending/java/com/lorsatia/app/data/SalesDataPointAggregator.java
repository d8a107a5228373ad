/*
 * Works out current and previous unit and revenue totals from a list of sales points so callers
 * can show a value and its relative change. The constructor picks one of three modes from
 * selectedIndex and selectedDate. With index 0 it compares the latest point with the one just
 * before it. With any other index and a date, it sums a 7- or 30-day window ending at the split
 * date as previous and every later point as current. With a null date it sums every point into
 * current. Flags tell callers when no change can be shown.
 */
package com.lorsatia.app.data;

import com.lorsatia.app.data.model.BaseSalesDataPoint;
import com.lorsatia.app.util.DateFormats;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SalesDataPointAggregator {
    /**
     * Set in index-0 mode when no point dated exactly on the split date precedes the latest one,
     * so there is nothing to compare against.
     */
    private boolean showNaForChange = false;
    /**
     * Set in index-0 mode when the latest point is not after the split date; the totals then all
     * stay 0.
     */
    private boolean noPointsBeforeSplit = false;
    private double currentUnits;
    private double currentRevenue;
    private double previousUnits;
    private double previousRevenue;

    private String extra;

    private SalesDataPointAggregator(List<? extends BaseSalesDataPoint> list, Date selectedDate, int selectedIndex) {
        // Sorts the caller's list in place by the points' natural ordering, then treats the last
        // element as the latest point.
        if (selectedIndex == 0) {
            Collections.sort(list);
            BaseSalesDataPoint currentPoint = list.get(list.size() - 1);
            if (selectedDate.compareTo(currentPoint.getDate()) < 0) {
                currentUnits = currentPoint.getUnits();
                currentRevenue = currentPoint.getRevenue();
                if (list.size() < 2) {
                    showNaForChange = true;
                } else {
                    BaseSalesDataPoint previousPoint = list.get(list.size() - 2);
                    // Previous values are taken only when the second-latest point falls exactly on
                    // the split date; any other date leaves previous at 0 and sets the NA flag.
                    if (selectedDate.compareTo(previousPoint.getDate()) == 0) {
                        previousUnits = previousPoint.getUnits();
                        previousRevenue = previousPoint.getRevenue();
                    } else {
                        showNaForChange = true;
                    }
                }
            } else {
                noPointsBeforeSplit = true;
            }
        } else if (selectedDate != null) {
            // Points after the split date are current, the preceding 7 or 30 days are previous
            Date startDate = selectedIndex == 1 ? DateFormats.addDays(selectedDate, -6)
                    : DateFormats.addDays(selectedDate, -29);
            if (list != null && list.size() > 0) {
                // Example: index 1 with a split on the 10th gives a start of the 4th. Points from
                // the 4th to the 10th inclusive add to previous, later points add to current, and
                // earlier points are ignored.
                for (BaseSalesDataPoint salesPoint : list) {
                    if (salesPoint.getDate().compareTo(selectedDate) > 0) {
                        currentUnits += salesPoint.getUnits();
                        currentRevenue += salesPoint.getRevenue();
                    } else if (salesPoint.getDate().compareTo(startDate) >= 0) {
                        previousUnits += salesPoint.getUnits();
                        previousRevenue += salesPoint.getRevenue();
                    }
                }
            }
        } else if (list != null) {
            // This path is used by aggregateSalesList; previous stays 0, so both change getters
            // return 0.
            for (int i = 0; i < list.size(); i++) {
                BaseSalesDataPoint point = list.get(i);
                currentUnits += point.getUnits();
                currentRevenue += point.getRevenue();
            }
        }
    }

    public static SalesDataPointAggregator aggregateSplitSalesList(List<? extends BaseSalesDataPoint> list, Date selectedDate, int selectedIndex) {
        return new SalesDataPointAggregator(list, selectedDate, selectedIndex);
    }

    public static SalesDataPointAggregator aggregateSalesList(List<? extends BaseSalesDataPoint> list) {
        // A null date with index -1 selects the plain sum-everything branch of the constructor.
        return new SalesDataPointAggregator(list, null, -1);
    }

    public double getCurrentValueByType(boolean isRevenue) {
        return isRevenue ? getCurrentRevenue() : getCurrentUnits();
    }

    public boolean isShowNaForChange() {
        return showNaForChange;
    }

    public boolean isNoPointsBeforeSplit() {
        return noPointsBeforeSplit;
    }

    public double getCurrentRevenue() {
        return currentRevenue;
    }

    public double getCurrentUnits() {
        return currentUnits;
    }

    public double getPreviousRevenue() {
        return previousRevenue;
    }

    public double getPreviousUnits() {
        return previousUnits;
    }

    /**
     * Gives the change as a fraction, not a percentage: previous 200 and current 250 give
     * (250-200)/200 = 0.25. A previous value of 0 gives 0 instead of dividing by zero.
     */
    public double getRevenueChange() {
        return 0 != getPreviousRevenue() ? (getCurrentRevenue() - getPreviousRevenue()) / getPreviousRevenue() : 0;
    }

    public double getUnitsChange() {
        return 0 != getPreviousUnits() ? (getCurrentUnits() - getPreviousUnits()) / getPreviousUnits() : 0;
    }

    public double getChangeByType(boolean isRevenue) {
        return isRevenue ? getRevenueChange() : getUnitsChange();
    }

    public String getExtraValue() {
        return extra;
    }

    public void setExtraValue(String value) {
        this.extra = value;
    }

    @Override
    public String toString() {
        return "SalesSeriesAggregator [currentRevenue=" + currentRevenue + ", currentUnits=" + currentUnits
                + ", previousRevenue=" + previousRevenue + ", previousUnits=" + previousUnits + ", showNaForChange=" + showNaForChange + ", noPointsBeforeSplit=" + noPointsBeforeSplit + ", extra=" + extra + "]";
    }
}

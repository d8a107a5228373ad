/*
 * Sums in-app sales points into a current period and a previous period, split at a given date,
 * then reports the current total and its relative change for either revenue or units. All the work
 * happens in the constructor, reached through aggregateSplitSalesList; after that the object only
 * answers queries. Range 0 compares just the last two points, while other ranges sum windows of
 * points. Two flags tell callers when nothing lies after the split or when there is no previous
 * value to compare against.
 */
package com.lorsatia.app.application.analytics.model;

import com.lorsatia.app.framework.utils.FormatUtils;

import java.util.Date;
import java.util.List;

public class AnalyticsSalesDataPointAggregator {

    private double currentRevenue;
    private double currentUnits;
    private double previousRevenue;
    private double previousUnits;
    /**
     * Set when range 0 finds no usable previous point, so the change should not be shown as a
     * number.
     */
    private boolean showNaForChange = false;
    /**
     * Set when range 0's last point falls on or before the split date; no totals are filled in
     * then.
     */
    private boolean noPointsBeforeSplit = false;

    private AnalyticsSalesDataPointAggregator(List<IapSalesDataPoint> list, Date splitDate, int range) {

        // For range 0, only the last point counts as current, and the second-to-last counts as
        // previous only if its date equals the split date exactly. Example: points on the 4th and
        // 5th with a split on the 4th compare the 5th against the 4th.
        if (range == 0) {
            IapSalesDataPoint lastPoint = list.get(list.size() - 1);
            if (splitDate.compareTo(lastPoint.date.toDate()) >= 0) {
                noPointsBeforeSplit = true;
                return;
            }
            currentRevenue = lastPoint.getRevenue();
            currentUnits = lastPoint.getDownloads();
            if (list.size() < 2) {
                showNaForChange = true;
                return;
            }
            IapSalesDataPoint secondLastPoint = list.get(list.size() - 2);
            if (splitDate.compareTo(secondLastPoint.date.toDate()) != 0) {
                showNaForChange = true;
                return;
            }
            previousRevenue = secondLastPoint.getRevenue();
            previousUnits = secondLastPoint.getDownloads();
        } else {
            if (splitDate != null) {
                // range 1 looks back 6 days before the split date, any other range 29 days
                Date previousWeekOrMonthStartDate;
                if (range == 1) {
                    previousWeekOrMonthStartDate = FormatUtils.addDays(splitDate, -6);
                } else {
                    previousWeekOrMonthStartDate = FormatUtils.addDays(splitDate, -29);
                }
                if (list != null && list.size() > 0) {
                    for (IapSalesDataPoint point : list) {
                        // Points after the split date are current, points from the window start
                        // through the split date inclusive are previous, and older points are
                        // ignored. With range 1 and a split on the 10th, the 11th onward is
                        // current and the 4th through the 10th is previous.
                        if (point.date.toDate().compareTo(splitDate) > 0) {
                            currentRevenue += point.getRevenue();
                            currentUnits += point.getDownloads();
                        } else if (point.date.toDate().compareTo(previousWeekOrMonthStartDate) >= 0) {
                            previousRevenue += point.getRevenue();
                            previousUnits += point.getDownloads();
                        }
                    }
                }
            } else {
                // With no split date, every point is summed into the current totals and the
                // previous totals stay zero.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        IapSalesDataPoint point = list.get(i);
                        currentRevenue += point.getRevenue();
                        currentUnits += point.getDownloads();
                    }
                }
            }
        }
    }

    private double getCurrentRevenue() {
        return currentRevenue;
    }

    private double getCurrentUnits() {
        return currentUnits;
    }

    private double getPreviousRevenue() {
        return previousRevenue;
    }

    private double getPreviousUnits() {
        return previousUnits;
    }

    /**
     * Returns a fraction, not a percentage: previous 200 and current 250 give 0.25. A previous
     * revenue of zero returns 0 instead of dividing by zero.
     */
    private double getRevenueChange() {
        if (getPreviousRevenue() == 0) {
            return 0;
        }
        return (getCurrentRevenue() - getPreviousRevenue()) / getPreviousRevenue();
    }

    private double getUnitsChange() {
        if (getPreviousUnits() == 0) {
            return 0;
        }
        return (getCurrentUnits() - getPreviousUnits()) / getPreviousUnits();
    }

    /**
     * When isRevenue is true this picks revenue figures, otherwise download units;
     * getCurrentValueByType follows the same rule.
     */
    public double getChangeByType(boolean isRevenue) {
        if (isRevenue) {
            return getRevenueChange();
        } else {
            return getUnitsChange();
        }
    }

    public double getCurrentValueByType(boolean isRevenue) {
        if (isRevenue) {
            return getCurrentRevenue();
        } else {
            return getCurrentUnits();
        }
    }

    public static AnalyticsSalesDataPointAggregator aggregateSplitSalesList(List<IapSalesDataPoint> list, Date splitDate, int range) {
        return new AnalyticsSalesDataPointAggregator(list, splitDate, range);
    }

    @Override
    public String toString() {
        return "SalesSeriesAggregator [currentRevenue=" + currentRevenue
                + ", currentUnits=" + currentUnits + ", previousRevenue="
                + previousRevenue + ", previousUnits=" + previousUnits
                + ", showNaForChange=" + showNaForChange
                + ", noPointsBeforeSplit=" + noPointsBeforeSplit + "]";
    }

    public boolean isShowNaForChange() {
        return showNaForChange;
    }

    public boolean isNoPointsBeforeSplit() {
        return noPointsBeforeSplit;
    }

}

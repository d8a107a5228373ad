/*
 * Turns a rank filter's dateType into request parameters and chart bounds for rank history.
 * dateType -1 is a custom range that uses the stored startDate and endDate strings; the other
 * values work out dates from today or from a RankHistoryModel's latest update time. The request
 * methods give strings for the server, and the chart methods give LocalDateTime bounds for
 * display.
 */
package com.lorsatia.app.application.storestates.rank.model;

import app.analytics.FilterPreferences.FilterKey;

import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.utils.DateRanges;
import com.lorsatia.app.framework.utils.FormatUtils;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.parceler.Parcel;

@Parcel
public class RankFilter extends Filter {
    public RankFilter() { }

    public RankFilter(FilterKey filterKey) {
        super(filterKey);
    }

    public RankFilter(Filter filter) {
        super(filter);
    }

    /**
     * Works back from today in the device's default zone: dateType 0 gives two days back and 1
     * gives ten days back, 2 and 6 give 100 days back, -1 gives the stored start, and any other
     * value gives null.
     */
    public String getRequestStartDate() {
        LocalDate localDate = LocalDate.now(DateTimeZone.getDefault());
        switch (dateType) {
            case 0:
                return FormatUtils.formatLocalDate(localDate.minusDays(2));
            case -1:
                return startDate;
            case 2:
            case 6:
                return FormatUtils.formatLocalDate(localDate.minusDays(100));
            case 1:
                return FormatUtils.formatLocalDate(localDate.minusDays(10));
            default:
                return null;
        }
    }

    /**
     * Only custom ranges and hourly requests send an end date; for hourly it is today in a fixed
     * UTC+12 zone, not the device's zone.
     */
    public String getRequestEndDate() {
        if (dateType == -1) {
            return endDate;
        }
        if (getRequestGranularity() == 3) {
            return FormatUtils.formatLocalDate(LocalDate.now(DateTimeZone.forOffsetHours(12)));
        }
        return null;
    }

    public String getRequestGranularityString() {
        if (dateType == 0) {
            return "hourly";
        } else {
            return "daily";
        }
    }

    /**
     * Returns 3 only for dateType 0 and 0 otherwise; getRequestEndDate checks for 3, so these two
     * methods must stay consistent.
     */
    public int getRequestGranularity() {
        if (dateType == 0) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * For a custom range, endDate must be an ISO date string; otherwise the end is the model's
     * latest time, which is null if the model has no update times.
     */
    public LocalDateTime getChartEndDate(RankHistoryModel historyModel) {
        if (dateType == -1) {
            return new LocalDate(endDate).toLocalDateTime(LocalTime.MIDNIGHT);
        } else {
            return historyModel.getLatestGranularityTime();
        }
    }

    public LocalDateTime getChartStartDate(RankHistoryModel historyModel) {
        if (dateType == -1) {
            return new LocalDate(startDate).toLocalDateTime(LocalTime.MIDNIGHT);
        } else {
            // Presets count back from the same end that getChartEndDate returns, so the start and
            // end stay aligned.
            LocalDateTime end = historyModel.getLatestGranularityTime();
            return DateRanges.getPeriodStartTime(dateType, end, getRequestGranularity());
        }
    }
}

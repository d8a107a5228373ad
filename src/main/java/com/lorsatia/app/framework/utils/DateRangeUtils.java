package com.lorsatia.app.framework.utils;

/**
 * Lengths of the filters' date types (the ids in the filter_*_date_item_id_array arrays).
 */
public class DateRangeUtils {

    /**
     * The number of days a date type spans, counting today: 0 is the last 24 hours, 1 the last 7
     * days, 2 the last 30, 4 last week, 5 last month, 6 the last 90 days, 7 and 13 a year, 8, 9 and
     * 10 13, 26 and 52 weeks, 11 and 12 24 and 36 months. A custom range (3) has no fixed length: 1.
     */
    public static int getDayCount(int dateType) {
        switch (dateType) {
            case 0:
                return 1;
            case 1:
            case 4:
                return 7;
            case 2:
            case 5:
                return 30;
            case 6:
                return 90;
            case 7:
            case 13:
                return 365;
            case 8:
                return 13 * 7;
            case 9:
                return 26 * 7;
            case 10:
                return 52 * 7;
            case 11:
                return 2 * 365;
            case 12:
                return 3 * 365;
            default:
                return 1;
        }
    }
}

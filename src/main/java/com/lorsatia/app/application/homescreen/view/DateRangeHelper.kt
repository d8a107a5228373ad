package com.lorsatia.app.application.homescreen.view

import com.lorsatia.app.framework.filter.model.Filter

/**
 * Turns a filter's date type (Filter.dateType) into the date range name a home card stores in
 * its "date_range" param, and back.
 */
object DateRangeHelper {
    private val rangeNames = linkedMapOf(
            0 to "last_day",
            1 to "last_7_days",
            2 to "last_30_days",
            3 to "all_time",
            4 to "last_week",
            5 to "last_month",
            6 to "last_90_days",
            13 to "last_year"
    )

    /**
     * The range name of a date type; a type without a name (such as -1, a custom range) gives
     * null.
     */
    @JvmStatic
    fun dateRangeFor(dateType: Int): String? = rangeNames[dateType]

    @JvmStatic
    fun dateRangeOf(filter: Filter): String? = dateRangeFor(filter.dateType)

    /**
     * A null or unknown name gives 0 (last day), the filters' default date type.
     */
    @JvmStatic
    fun dateTypeOf(dateRange: String?): Int =
            rangeNames.entries.firstOrNull { it.value == dateRange }?.key ?: 0
}

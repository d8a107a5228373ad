/*
 * Typed parameters of a home card, serialized under the same keys as HomeItemData's card_params
 * map. It converts from a Filter and back to one. contractDefault builds a full set from
 * intelligence model lists and contract defaults. Two validity checks tell whether enough fields
 * are set for a card to load.
 */
package com.lorsatia.app.application.homescreen.model

import app.analytics.FilterPreferences
import com.lorsatia.app.application.homescreen.view.DateRangeHelper
import com.lorsatia.app.application.intelligence.model.ContractList
import com.lorsatia.app.application.intelligence.model.ContractType
import com.lorsatia.app.application.intelligence.model.IntDevices
import com.lorsatia.app.application.intelligence.model.IntFeeds
import com.lorsatia.app.application.intelligence.model.IntMarkets
import com.lorsatia.app.framework.filter.model.Filter
import com.google.gson.annotations.SerializedName

data class HomeItemParams(
    @SerializedName("market") var market: String?,
    @SerializedName("device_code") var device: String?,
    @SerializedName("feed_code") var feed: String?,
    @SerializedName("country_code") var country: String?,
    @SerializedName("category_path") var category: String?,
    @SerializedName("date_range") var dateRange: String?
) {

    /**
     * Country is the filter's singleCountry, and the date range is derived from the filter by
     * DateRangeHelper rather than copied.
     */
    constructor(filter: Filter) : this (
        market = filter.market,
        device = filter.device,
        feed = filter.feed,
        country = filter.singleCountry,
        category = filter.category,
        dateRange = DateRangeHelper.dateRangeOf(filter)
    )

    /**
     * Builds a new Filter for the given group. Start and end dates are cleared and granularity is
     * set to 0, so the date window comes only from the dateType that DateRangeHelper maps the
     * stored range to.
     */
    fun getFilter(filterGroup: FilterPreferences.FilterKey) : Filter {
        return Filter().apply {
            this.filterGroup = filterGroup
            market = this@HomeItemParams.market
            device = this@HomeItemParams.device
            feed = this@HomeItemParams.feed
            setCountry(this@HomeItemParams.country)
            category = this@HomeItemParams.category
            dateType = DateRangeHelper.dateTypeOf(this@HomeItemParams.dateRange)
            startDate = null
            endDate = null
            granularity = 0
        }
    }

    /**
     * Covers every field except dateRange, which isValidWithDateRange adds.
     */
    val isValid: Boolean
        get() = market != null && device != null && feed != null && country != null && category != null

    val isValidWithDateRange: Boolean
        get() = isValid && dateRange != null

    companion object {
        @JvmStatic
        fun contractDefault(contractList: ContractList, preferredCountry: String, contractType: ContractType, dateRangeIndex: Int): HomeItemParams {
            // Element 0 of each list is used, and the device list depends on the chosen market. An
            // empty list makes the [0] index throw.
            val market = IntMarkets.markets(contractType)[0]
            val device = IntDevices.devicesForMarket(market)[0]
            val feed = IntFeeds.availableFeeds[0]
            val country = contractList.getDefaultCountry(preferredCountry)
            val category = contractList.defaultCategory
            val dateRange = DateRangeHelper.dateRangeFor(dateRangeIndex)

            return HomeItemParams(
                market = market,
                device = device,
                feed = feed,
                country = country,
                category = category,
                dateRange = dateRange
            )
        }
    }
}

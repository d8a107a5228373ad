/*
 * Describes one home-screen card as a type string plus parameters held in two forms: an untyped
 * map serialized under "card_params" and a typed HomeItemParams marked @Transient so serialization
 * skips it. The secondary constructors fill both forms from a Filter. postProcess, the
 * Json2ObjectHelper.PostProcessable hook, rebuilds the typed form from a parsed map.
 * isSupportedType, isParamsValid and isUserAvailable then decide per type whether a card can be
 * shown.
 */
package com.lorsatia.app.application.homescreen.model

import app.analytics.FilterPreferences
import com.lorsatia.app.framework.filter.model.Filter
import com.lorsatia.app.framework.model.UserProfile
import com.lorsatia.app.framework.utils.Json2ObjectHelper
import com.google.gson.annotations.SerializedName

data class HomeItemData(
    @SerializedName("card_type")
    var type: String?,
    @Transient var params: HomeItemParams? = null,
    @SerializedName("card_params")
    var paramsMap: Any?
): Json2ObjectHelper.PostProcessable {

    /**
     * Params passed here are replaced by a new HomeItemParams rebuilt from their HOME filter; with
     * null params, both params and the map stay null.
     */
    constructor(type: String?, params: HomeItemParams?) : this(type, params, null) {
        if (params != null) {
            val filter = params.getFilter(FilterPreferences.FilterKey.HOME)
            initWithFilter(filter, type)
        }
    }

    constructor(type: String?, filter: Filter) : this(type, null, null) {
        initWithFilter(filter, type)
    }

    /**
     * Non-null fields only, under the keys postProcess reads back.
     */
    private fun initWithFilter(filter: Filter, type: String?) {
        val params = HomeItemParams(filter)

        val paramsMap = HashMap<String, String>()
        params.country?.let { country -> paramsMap["country_code"] = country }
        params.market?.let { market -> paramsMap["market"] = market }
        params.feed?.let { feed -> paramsMap["feed_code"] = feed }
        params.device?.let { device -> paramsMap["device_code"] = device }
        params.category?.let { category -> paramsMap["category_path"] = category }
        params.dateRange?.let { dateRange -> paramsMap["date_range"] = dateRange }

        // The map drops the top chart date range while this.params keeps it, so after a serialize
        // and parse round trip a top chart card has a null dateRange.
        if (TOP_CHART_CARD_TYPE == type) paramsMap.remove("date_range")

        this.paramsMap = paramsMap
        this.params = params
    }

    val isParamsValid: Boolean
        // validate params
        get() {
            // A null params fails every branch except else.
            return when(type) {
                TOP_CHART_CARD_TYPE -> params?.isValid ?: false
                TOP_APPS_CARD_TYPE,
                TOP_PUBLISHERS_CARD_TYPE,
                TOP_USAGE_CARD_TYPE -> params?.isValidWithDateRange ?: false
                BLOG_CARD_TYPE -> params?.feed != null
                else -> true
            }
        }

    val isSupportedType: Boolean
        get() = listOf(
            TOP_CHART_CARD_TYPE,
            TOP_APPS_CARD_TYPE,
            TOP_PUBLISHERS_CARD_TYPE,
            TOP_USAGE_CARD_TYPE,
            BLOG_CARD_TYPE,
            FAVORITES_CARD_TYPE,
            ALERT_CARD_TYPE,
            INT_PAYWALL_CARD_TYPE,
            CONNECT_SUMMARY_CARD_TYPE,
            CONNECT_APPS_CARD_TYPE,
            CONNECT_MARKETING_CARD_TYPE
        ).contains(type)


    /**
     * The two paywall types invert a user flag, so INT_PAYWALL shows only to non-int users and
     * CONNECT_MARKETING only to non-analytics users.
     */
    fun isUserAvailable(userProfile: UserProfile) = when(type) {
        TOP_APPS_CARD_TYPE,
        TOP_PUBLISHERS_CARD_TYPE,
        ALERT_CARD_TYPE,
        TOP_USAGE_CARD_TYPE -> userProfile.isIntUser
        CONNECT_SUMMARY_CARD_TYPE,
        CONNECT_APPS_CARD_TYPE -> userProfile.isAnalyticsUser
        CONNECT_MARKETING_CARD_TYPE -> !userProfile.isAnalyticsUser
        INT_PAYWALL_CARD_TYPE -> !userProfile.isIntUser
        else -> true
    }

    override fun postProcess() {
        if (paramsMap == null) return

        // A card_params value that is not a map leaves params unchanged; otherwise each value
        // becomes its toString, and a missing key gives null.
        val params = paramsMap as? Map<*, *> ?: return

        val market = params["market"]?.toString()
        val deviceCode = params["device_code"]?.toString()
        val feedCode = params["feed_code"]?.toString()
        val countryCode = params["country_code"]?.toString()
        val categoryPath = params["category_path"]?.toString()
        val dateRange = params["date_range"]?.toString()

        this.params = HomeItemParams(
            market = market,
            device = deviceCode,
            feed = feedCode,
            country = countryCode,
            category = categoryPath,
            dateRange = dateRange
        )
    }
}

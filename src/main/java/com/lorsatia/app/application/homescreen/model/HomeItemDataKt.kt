/*
 * Card-type keys compared with HomeItemData.type, plus a lookup by type.
 */
package com.lorsatia.app.application.homescreen.model

/**
 * Returns the first match in list order, so later duplicates are never returned; a null type
 * matches a card whose type is null.
 */
fun List<HomeItemData>.getByType(type: String?): HomeItemData? {
    for (r in this) if (r.type == type) return r
    return null
}

const val TOP_CHART_CARD_TYPE = "ss_top_charts"
const val TOP_APPS_CARD_TYPE = "int_top_apps"
const val TOP_PUBLISHERS_CARD_TYPE = "int_top_publishers"
const val TOP_USAGE_CARD_TYPE = "int_top_usage"
const val BLOG_CARD_TYPE = "insight_blog"
const val CONNECT_SUMMARY_CARD_TYPE = "connect_summary"
const val CONNECT_APPS_CARD_TYPE = "connect_apps"
const val FAVORITES_CARD_TYPE = "favorite_apps"
const val ALERT_CARD_TYPE = "alert_feeds"
const val INT_PAYWALL_CARD_TYPE = "paywall_upsell"
const val CONNECT_MARKETING_CARD_TYPE = "paywall_connect"

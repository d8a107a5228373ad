package com.lorsatia.app.application.intelligence.model

/**
 * Feeds of the top apps and top publishers lists, in the order their labels are shown (free, paid,
 * revenue). The first is the default.
 */
object IntFeeds {
    val availableFeeds: List<String> = listOf("free", "paid", "grossing")

    /**
     * The metric a feed is ranked by: downloads for free and paid, revenue for grossing.
     */
    fun getMetricByFeed(feed: String?): String =
        if (feed == "grossing") "est_revenue" else "est_downloads"
}

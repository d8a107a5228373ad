package com.lorsatia.app.application.intelligence.model

/**
 * Market codes that intelligence screens offer. Store data (top apps, top publishers) covers the
 * single stores; usage data covers iOS and all of Android. The first market of a list is the
 * default.
 */
object IntMarkets {
    val storeMarkets: List<String> = listOf("ios", "google-play")

    val usageMarkets: List<String> = listOf("ios", "all-android")

    fun markets(contractType: ContractType): List<String> = when (contractType) {
        ContractType.Store -> storeMarkets
        ContractType.Usage -> usageMarkets
    }

    /**
     * Alerts are set on store markets, so the aggregated all-android market becomes Google Play.
     * Other markets are kept.
     */
    fun alertMarketForMarket(market: String?): String? =
        if (market == "all-android") "google-play" else market
}

package com.lorsatia.app.application.intelligence.model

import com.lorsatia.app.framework.metadata.Market

/**
 * Device codes of an intelligence market.
 */
object IntDevices {
    /**
     * The market's own devices, then its aggregate device: "ios" gives iphone, ipad, ios, and
     * "google-play" gives android. The first is the default.
     */
    fun devicesForMarket(market: String?): List<String> {
        val m = Market.fromString(market)
        return m.supportedDevices + m.supportedAggregateDevices
    }
}

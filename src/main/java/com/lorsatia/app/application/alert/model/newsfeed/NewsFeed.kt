/*
 * One news-feed entry, made of an actor that supplies the type, market, devices and product, plus
 * an array of objects of which only the first is read. Getters take the id, verb and support flag
 * from that first object and export analytics custom dimensions. event turns the first object into
 * the BaseAlertEvent subclass that matches its verb. Most getters use !!, so a missing actor or
 * object array throws instead of returning null.
 */
package com.lorsatia.app.application.alert.model.newsfeed

import com.lorsatia.app.framework.model.Product
import com.google.android.gms.analytics.HitBuilders

open class NewsFeed {
    var id: String? = null
    var time: Long = 0
    var actor: NewsFeedActor? = null
    var objs: Array<NewsFeedObject>? = null

    val actorType: String
        get() = actor!!.objType

    val market: String
        get() = actor!!.market

    val devices: Array<String>
        get() = actor!!.devices

    val objId: String?
        get() {
            // The only getter that tolerates a null array, returning null in that case; an empty
            // array still throws from get(0).
            return objs?.get(0)?.objId
        }

    val eventType: String
        get() {
            return objs!![0]!!.verb
        }

    val product: Product
        get() = actor!!.product

    /**
     * False for an empty array, otherwise the first object's own flag; a null array still throws.
     */
    val isSupportedEvent: Boolean
        get() = if (objs!!.isNotEmpty()) {
            objs!![0]!!.isSupportedEvent
        } else false

    // Analytics data
    val analyticsDimensions: Map<String?, String?>
        get() = HitBuilders.EventBuilder()
            .setCustomDimension(13, id.toString())
            .setCustomDimension(14, actorType)
            .setCustomDimension(15, objId.toString())
            .setCustomDimension(17, eventType).build()

    /**
     * Chooses the subclass by the first object's verb. For example, est_dau gives KpiChangeEvent,
     * and store_rank_kpi_market gives RankChangeEvent carrying the actor's market.
     */
    val event: BaseAlertEvent
        get() {
            val newsFeedObj = objs?.get(0)
            // eventType has already read objs!![0], so below this point newsFeedObj is never null.
            // Verbs not listed fall through to a plain BaseAlertEvent.
            when (eventType) {
                "price_change", "icon_change", "company_change", "name_change", "description_change" -> return ValueChangeEvent(
                    newsFeedObj
                )
                "store_rank_kpi_app", "store_rank_kpi_market" -> {
                    // Reads the actor's market, which throws if actor is null; the same holds for
                    // the market mover case.
                    val market = market
                    return RankChangeEvent(market, newsFeedObj)
                }
                "new_top_app" -> return NewTopEvent(objs!![0])
                "reviews_three_star", "reviews_favorable", "reviews_five_star", "reviews_negative", "reviews_average_rating", "reviews_four_star", "reviews_two_star", "reviews_one_star" -> return ReviewsChangeEvent(
                    newsFeedObj
                )
                "est_dau", "est_mau", "est_wau", "est_downloads", "est_mau_market", "est_revenue_market", "est_dau_market", "est_revenue", "est_downloads_market", "est_wau_market" -> return KpiChangeEvent(
                    newsFeedObj
                )
                "screenshot_change" -> return ScreenShotChangeEvent(objs!![0])
                "new_version" -> return VersionChangeEvent(objs!![0])
                "store_rank_market_mover" -> {
                    val market = market
                    return MarketMoverEvent(market, newsFeedObj)
                }
            }
            return BaseAlertEvent(objs!![0])
        }

}

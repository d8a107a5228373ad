/*
 * Base news-feed alert event that copies the id, verb, dates and trigger rule from a
 * NewsFeedObject. The nested SupportedEvents enum lists the verbs the app recognises, each paired
 * with a string resource for its label. The companion turns a list of verbs into one
 * comma-separated string. NewsFeed.event builds instances of this class or its subclasses from a
 * feed's first object.
 */
package com.lorsatia.app.application.alert.model.newsfeed

import android.text.TextUtils

import com.lorsatia.app.R
import com.lorsatia.app.application.alert.model.alerts.AlertTriggerRule
import com.lorsatia.app.framework.filter.model.Filter
import com.lorsatia.app.framework.filter.model.FilterProvider

open class BaseAlertEvent(newsFeedObj: NewsFeedObject?) : FilterProvider {
    var id = newsFeedObj?.objId
    var verb = newsFeedObj?.verb
    /**
     * The argument is declared nullable, but a null throws NullPointerException here, so
     * construction needs a real object even though id and verb use safe calls.
     */
    var date: Long = newsFeedObj!!.date
    var prevDate: Long = newsFeedObj!!.prevDate
    var triggerRule: AlertTriggerRule = newsFeedObj!!.triggerRule

    /**
     * Returns a new, empty Filter on every call.
     */
    override fun getFilter(): Filter {
        return Filter()
    }

    companion object {
        /**
         * The names of every SupportedEvents constant, in declaration order.
         */
        @JvmField
        val SUPPORTED_EVENTS: List<String> = SupportedEvents.values().map { it.name }

        fun getSupportEventsArray(supportedEvents: List<String?>): Array<String?> {
            return supportedEvents.toTypedArray()
        }

        /**
         * Joins the verbs with commas, so a list of est_dau and new_version gives
         * est_dau,new_version; passing SUPPORTED_EVENTS lists every constant name in declaration
         * order.
         */
        @JvmStatic
        fun getSupportedEvents(supportedEvents: List<String?>): String {
            return TextUtils.join(",", getSupportEventsArray(supportedEvents))
        }

    }

    /**
     * The constant names are the same strings as the verbs NewsFeed.event switches on. value is an
     * R.string id for the event's label, except new_top_app, which carries 0.
     */
    enum class SupportedEvents(val value: Int) {
        name_change(R.string.timeline_name_update),
        icon_change(R.string.timeline_icon_update),
        store_rank_kpi_app(R.string.store_rank),
        price_change(R.string.timeline_price_update),
        company_change(R.string.timeline_publisher_update),
        est_downloads(R.string.metric_name_card_downloads),
        est_revenue(R.string.metric_name_card_revenue),
        est_dau(R.string.metric_name_card_dau),
        est_wau(R.string.metric_name_card_wau),
        est_mau(R.string.metric_name_card_mau),
        description_change(R.string.timeline_desc_update),
        screenshot_change(R.string.timeline_screenshot_update),
        new_version(R.string.timeline_version_update),
        reviews_favorable(R.string.metric_name_card_reviews_favorable),
        reviews_negative(R.string.metric_name_card_reviews_negative),
        reviews_five_star(R.string.metric_name_card_reviews_5_star),
        reviews_four_star(R.string.metric_name_card_reviews_4_star),
        reviews_three_star(R.string.metric_name_card_reviews_3_star),
        reviews_two_star(R.string.metric_name_card_reviews_2_star),
        reviews_one_star(R.string.metric_name_card_reviews_1_star),
        reviews_average_rating(R.string.trigger_rule_sub_metric_review_ratings),
        store_rank_kpi_market(R.string.store_rank_market),
        store_rank_market_mover(R.string.store_rank_market_mover),
        est_downloads_market(R.string.downloads_market),
        est_revenue_market(R.string.revenue_market),
        est_dau_market(R.string.dau_market),
        est_wau_market(R.string.wau_market),
        est_mau_market(R.string.mau_market),
        new_top_app(0);
    }
}

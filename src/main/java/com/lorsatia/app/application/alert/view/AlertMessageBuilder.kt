/*
 * Builds the message text of a KPI change alert from a news feed event. The string template is
 * chosen by the formatting flag and by the kind of event: percentage change, greater than, less
 * than or number change. getMessage then fills that template with the metric name, values run
 * through the NumberFormatter supplied by the caller, the time period and the two dates. Each text
 * property is read from the event at the moment it is used, so nothing is cached.
 */
package com.lorsatia.app.application.alert.view

import android.content.Context

import androidx.annotation.StringRes

import com.lorsatia.app.R
import com.lorsatia.app.application.alert.model.alerts.TriggerRuleOptions
import com.lorsatia.app.application.alert.model.newsfeed.KpiChangeEvent
import com.lorsatia.app.application.alert.model.newsfeed.NewsFeed
import com.lorsatia.app.framework.utils.FormatUtils

import kotlin.math.abs

/**
 * The feed's event must be a KpiChangeEvent, because the cast below runs when the object is built
 * and throws for any other type.
 */
class AlertMessageBuilder(feed: NewsFeed, private val context: Context, private val formatter: NumberFormatter) {
    private val event: KpiChangeEvent = feed.event as KpiChangeEvent
    private var noFormat: Boolean = false

    private fun getTimePeriodText(): String {
        // The period word comes from the trigger rule's checkRange, in its lower-case string form.
        return context.getString(TriggerRuleOptions.TimePeriod.stringResForTimePeriodLowerCase(event.triggerRule.checkRange))
    }

    private fun formatDate(timestamp: Long): String {
        // The monthly flag is passed on, so the same timestamp can be shown as a month range
        // instead of a shorter one.
        return FormatUtils.formatDateRange(context, timestamp, event.isMonthlyData)
    }

    private val dateText: String
        get() = formatDate(event.date)

    private val metricName: String
        get() = when (event.verb) {
            "est_dau", "est_dau_market" -> context.getString(R.string.metric_name_card_dau)
            "est_wau", "est_wau_market" -> context.getString(R.string.metric_name_card_wau)
            "est_mau", "est_mau_market" -> context.getString(R.string.metric_name_card_mau)
            "est_downloads", "est_downloads_market" -> context.getString(R.string.metric_name_card_downloads)
            "reviews_average_rating" -> context.getString(R.string.trigger_rule_sub_metric_review_ratings)
            "reviews_one_star" -> context.getString(R.string.metric_name_card_reviews_1_star)
            "reviews_two_star" -> context.getString(R.string.metric_name_card_reviews_2_star)
            "reviews_three_star" -> context.getString(R.string.metric_name_card_reviews_3_star)
            "reviews_four_star" -> context.getString(R.string.metric_name_card_reviews_4_star)
            "reviews_five_star" -> context.getString(R.string.metric_name_card_reviews_5_star)
            "reviews_favorable" -> context.getString(R.string.metric_name_card_reviews_favorable)
            "reviews_negative" -> context.getString(R.string.metric_name_card_reviews_negative)
            "est_revenue", "est_revenue_market" -> context.getString(R.string.metric_name_card_revenue)
            "store_rank_kpi_market" -> context.getString(R.string.news_feed_rank_change_metric)
            "store_rank_kpi_app" -> context.getString(R.string.news_feed_rank_change_metric)
            else -> context.getString(R.string.na)
        }

    private val newValueText: String
        get() = formatter.formatNumber(event.getNewValue())

    private val oldValueText: String
        get() = formatter.formatNumber(event.getOldValue())

    private val prevDateText: String
        get() = formatDate(event.prevDate)

    /**
     * Checks run in order: percentage, greater than, less than, then number change. For
     * percentage, only a valueChange above 0 picks the increase template, so 0 or a negative
     * change picks the decrease one.
     */
    @StringRes
    private fun getTemplateResId(): Int {
        return if (noFormat) {
            if (event.isPercentageChange) {
                if (event.valueChange > 0) R.string.metric_percentage_change_increase_template_no_format
                else R.string.metric_percentage_change_decrease_template_no_format
            } else if (event.isGreaterThan) {
                R.string.metric_greater_than_template_no_format
            } else if (event.isLessThan) {
                R.string.metric_less_than_template_no_format
            } else {
                R.string.metric_number_change_change_template_no_format
            }
        } else {
            if (event.isPercentageChange) {
                if (event.valueChange > 0) R.string.metric_percentage_change_increase_template
                else R.string.metric_percentage_change_decrease_template
            } else if (event.isGreaterThan) {
                R.string.metric_greater_than_template
            } else if (event.isLessThan) {
                R.string.metric_less_than_template
            } else {
                R.string.metric_number_change_change_template
            }
        }
    }

    private val thresholdText: String
        get() = formatter.formatNumber(event.triggerRule.threshold)

    /**
     * Each template takes its arguments in its own order. Percentage passes the percent before the
     * new value, number change passes the old value before the new one, and threshold passes the
     * threshold after the period. An event of none of these kinds gets "na", and the chosen
     * template is not used.
     */
    fun getMessage(): String {
        val templateResId = getTemplateResId()
        return when {
            event.isPercentageChange -> context.getString(templateResId, metricName, percentageText, newValueText, getTimePeriodText(), prevDateText, dateText)
            event.isNumberChange -> context.getString(templateResId, metricName, oldValueText, newValueText, getTimePeriodText(), prevDateText, dateText)
            event.isGreaterThan || event.isLessThan -> context.getString(templateResId, metricName, newValueText, getTimePeriodText(), thresholdText, prevDateText, dateText)
            else -> context.getString(R.string.na)
        }
    }

    val filterText: String
        get() = event.getFilterText(context)

    /**
     * The sign is dropped because the template already says increase or decrease. For example,
     * -0.125 gives 12.5, which Math.round turns into 13, shown as "13%".
     */
    val percentageText: String
        get() {
            val percent = abs(event.valueChangePercentage) * 100
            return Math.round(percent).toString() + "%"
        }

    /**
     * Supplied by the caller and used for the new, old and threshold values.
     */
    interface NumberFormatter {
        fun formatNumber(number: Number): String
    }
}

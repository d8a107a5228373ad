/*
 * Holds the string codes the alert API uses for a trigger rule's metric, sub-metric, condition and
 * time period, along with the rules for which combinations are offered and displayed. The Metric
 * methods chain together: a metric selects its conditions and sub-metrics, and a metric plus a
 * condition selects the time periods, whether a value is shown, and the default values. Each
 * ...ForMarketMetric method adds the STORE_RANK market-mover special case and otherwise delegates
 * to its ...ForMetric twin. Each nested class also maps its codes to Android string resources,
 * returning 0 for null or unknown codes. metricWithAPIMetric and subMetricWithAPIMetric split one
 * API value into a metric and a sub-metric.
 */
package com.lorsatia.app.application.alert.model.alerts;

import android.text.TextUtils;

import com.lorsatia.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TriggerRuleOptions {

    /**
     * Fallback threshold that the default-value methods return for any metric or condition without
     * its own default, including market movers, spikes and falls.
     */
    static class Value {
        static final double DEFAULT = 0.0;
    }

    /**
     * These strings are used as switch labels throughout this file and the formatter, so each
     * value must stay distinct from the others.
     */
    public static class Metric {
        public static final String STORE_RANK = "store_rank";
        public static final String DOWNLOAD = "est_downloads";
        public static final String MAU = "est_mau";
        public static final String DAU = "est_dau";
        public static final String WAU = "est_wau";
        public static final String REVENUE = "est_revenue";
        public static final String REVIEW = "app_review";
        public static final String APP_UPDATE = "app_update";

        /**
         * Also serves as the membership test that separates a top-level metric from a sub-metric
         * in metricWithAPIMetric and subMetricWithAPIMetric.
         */
        public static List<String> allMetrics() {
            return Arrays.asList(STORE_RANK, DOWNLOAD, REVENUE, MAU, WAU, DAU, APP_UPDATE, REVIEW);
        }

        /**
         * Leaves out APP_UPDATE and REVIEW, the only two metrics that subMetricsForMetric gives
         * sub-metrics.
         */
        public static List<String> allMarketMetrics() {
            return Arrays.asList(STORE_RANK, DOWNLOAD, REVENUE, DAU, WAU, MAU);
        }

        /**
         * Returned lists are either fixed-size from Arrays.asList or a new ArrayList, so callers
         * must not add to or remove from the non-empty ones. Any metric other than APP_UPDATE or
         * REVIEW, null included, gives an empty list.
         */
        public static List<String> subMetricsForMetric(String metric) {
            if (APP_UPDATE.equals(metric)) {
                // The first entry of each list is the one defaultSubMetricForMetric returns.
                return Arrays.asList(SubMetric.APP_UPDATE_ALL,
                        SubMetric.APP_UPDATE_PRICE,
                        SubMetric.APP_UPDATE_NAME,
                        SubMetric.APP_UPDATE_ICON,
                        SubMetric.APP_UPDATE_PUBLISHER,
                        SubMetric.APP_UPDATE_VERSION,
                        SubMetric.APP_UPDATE_DESCRIPTION,
                        SubMetric.APP_UPDATE_SCREENSHOT);
            } else if (REVIEW.equals(metric)) {
                return Arrays.asList(
                        SubMetric.REVIEW_RATINGS,
                        SubMetric.REVIEW_ALL,
                        SubMetric.REVIEW_FAVORABLE,
                        SubMetric.REVIEW_NEGATIVE,
                        SubMetric.REVIEW_5_STAR,
                        SubMetric.REVIEW_4_STAR,
                        SubMetric.REVIEW_3_STAR,
                        SubMetric.REVIEW_2_STAR,
                        SubMetric.REVIEW_1_STAR
                );
            } else {
                return new ArrayList<>();
            }
        }

        /**
         * Maps an API metric field to a metric. Top-level codes pass through and sub-metric codes
         * resolve to their parent: "price_change" gives APP_UPDATE, while "est_mau" stays
         * "est_mau". Unknown codes give null, and a null code throws NullPointerException from
         * metricForSubMetric's switch.
         */
        static String metricWithAPIMetric(String apiMetric) {
            if (allMetrics().contains(apiMetric)) {
                return apiMetric;
            }

            return SubMetric.metricForSubMetric(apiMetric);
        }

        // Market Metrics don't support all time periods
        public static List<String> timePeriodsForMarketMetric(String metric, String condition) {
            // Only store-rank market movers have no comparison period; other metrics with a
            // market-mover condition fall through to the normal table.
            if (Metric.STORE_RANK.equals(metric) && Condition.isMarketMover(condition)) {
                return new ArrayList<>();
            }

            return timePeriodsForMetric(metric, condition);
        }

        public static List<String> timePeriodsForMetric(String metric, String condition) {
            // A null metric throws NullPointerException here. Greater-than and less-than
            // conditions drop the week-ago-day and year-ago-month periods: DOWNLOAD with SPIKE
            // gives five periods, but with GREATER_THAN it gives three.
            switch (metric) {
                // previous day, week, month, same week year ago, same month year ago
                case Metric.DOWNLOAD:
                case Metric.REVENUE:
                case Metric.REVIEW:
                case Metric.STORE_RANK:
                    if (Condition.GREATER_THAN.equals(condition) || Condition.LESS_THAN.equals(condition)) {
                        return Arrays.asList(TimePeriod.PRIOR_DAY, TimePeriod.PRIOR_WEEK, TimePeriod.PRIOR_MONTH);
                    } else {
                        return Arrays.asList(TimePeriod.PRIOR_DAY, TimePeriod.PRIOR_WEEK, TimePeriod.PRIOR_MONTH, TimePeriod.WEEK_AGO_DAY, TimePeriod.YEAR_AGO_MONTH);
                    }
                // previous month
                case Metric.MAU:
                    // previous month, same month a year ago
                    if (Condition.GREATER_THAN.equals(condition) || Condition.LESS_THAN.equals(condition)) {
                        return Collections.singletonList(TimePeriod.PRIOR_MONTH);
                    } else {
                        return Arrays.asList(TimePeriod.PRIOR_MONTH, TimePeriod.YEAR_AGO_MONTH);
                    }
                // previous week
                case Metric.WAU:
                    // WAU offers only the prior week, whatever the condition.
                    return Collections.singletonList(TimePeriod.PRIOR_WEEK);
                // previous day, previous week
                case Metric.DAU:
                    if (Condition.GREATER_THAN.equals(condition) || Condition.LESS_THAN.equals(condition)) {
                        return Collections.singletonList(TimePeriod.PRIOR_DAY);
                    } else {
                        return Arrays.asList(TimePeriod.PRIOR_DAY, TimePeriod.WEEK_AGO_DAY);
                    }
                // point in time
                case Metric.APP_UPDATE:
                    // Same empty list as unknown metrics, although defaultTimePeriodForMetric
                    // gives POINT_IN_TIME for this metric.
                    return new ArrayList<>();
                default:
                    return new ArrayList<>();
            }
        }

        /**
         * Returns false in exactly the case where timePeriodsForMarketMetric short-circuits to an
         * empty list.
         */
        public static boolean shouldDisplayTimePeriodsForMarketMetric(String metric, String condition) {
            if (Metric.STORE_RANK.equals(metric) && Condition.isMarketMover(condition)) {
                return false;
            }

            return shouldDisplayTimePeriodsForMetric(metric, condition);
        }

        /**
         * Ignores both arguments and returns true for every metric and condition, so only the
         * market variant ever hides periods.
         */
        public static boolean shouldDisplayTimePeriodsForMetric(String metric, String condition) {
            return true;
        }

        // Conditions supported by market metrics
        public static List<String> conditionsForMarketMetric(String metric) {
            // Only STORE_RANK adds the two market-mover conditions; every other market metric,
            // known or not, gets the six comparison conditions.
            if (Metric.STORE_RANK.equals(metric)) {
                return Arrays.asList(Condition.SPIKE,
                        Condition.FALL,
                        Condition.PERCENT_CHANGE,
                        Condition.NUMBER_CHANGE,
                        Condition.GREATER_THAN,
                        Condition.LESS_THAN,
                        Condition.MARKET_MOVER_ENTERS,
                        Condition.MARKET_MOVER_EXITS
                );
            }  else {
                return Arrays.asList(Condition.SPIKE,
                        Condition.FALL,
                        Condition.PERCENT_CHANGE,
                        Condition.NUMBER_CHANGE,
                        Condition.GREATER_THAN,
                        Condition.LESS_THAN
                );
            }
        }

        /**
         * APP_UPDATE gets an empty mutable list. Every other code, null included, gets the same
         * six conditions in the same order as the non-rank market list.
         */
        public static List<String> conditionsForMetric(String metric) {
            if (APP_UPDATE.equals(metric)) {
                return new ArrayList<>();
            } else {
                return Arrays.asList(Condition.SPIKE,
                        Condition.FALL,
                        Condition.PERCENT_CHANGE,
                        Condition.NUMBER_CHANGE,
                        Condition.GREATER_THAN,
                        Condition.LESS_THAN
                );
            }
        }

        public static boolean shouldDisplayValueForMarketMetric(String metric, String condition) {
            // Market movers hide the value for any metric, not only for STORE_RANK as in the
            // time-period special cases.
            if (Condition.isMarketMover(condition)) {
                return false;
            }

            return shouldDisplayValueForMetric(metric, condition);
        }

        public static boolean shouldDisplayValueForMetric(String metric, String condition) {
            // The value is hidden for APP_UPDATE, SPIKE and FALL, whose default value is 0.0. A
            // null metric or condition shows the value unless the metric is APP_UPDATE.
            return !APP_UPDATE.equals(metric) && !Condition.SPIKE.equals(condition) && !Condition.FALL.equals(condition);
        }

        /**
         * Returns the first entry of subMetricsForMetric for the two metrics that have
         * sub-metrics, and null for all others.
         */
        public static String defaultSubMetricForMetric(String metric) {
            if (APP_UPDATE.equals(metric)) {
                return SubMetric.APP_UPDATE_ALL;
            } else if (REVIEW.equals(metric)) {
                return SubMetric.REVIEW_RATINGS;
            }
            return null;
        }

        /**
         * Store-rank market movers get 0.0, matching shouldDisplayValueForMarketMetric hiding
         * their value.
         */
        public static double defaultValueForMarketMetric(String metric, String subMetric, String condition) {
            // Special case for Market Movers
            if (Metric.STORE_RANK.equals(metric) && Condition.isMarketMover(condition)) {
                return Value.DEFAULT;
            }

            return defaultValueForMetric(metric, subMetric, condition);
        }

        public static double defaultValueForMetric(String metric, String subMetric, String condition) {
            // Percent-change defaults are fractions: 0.3 here is formatted as 30% by
            // TriggerRuleValueFormatter. A null metric throws NullPointerException, and so does a
            // null condition reaching any nested switch. SPIKE, FALL and the market-mover
            // conditions fall to the 0.0 default.
            switch (metric) {
                case Metric.DOWNLOAD:
                case Metric.DAU:
                case Metric.MAU:
                case Metric.WAU:
                case Metric.REVENUE: {
                    switch (condition) {
                        case Condition.NUMBER_CHANGE:
                        case Condition.LESS_THAN:
                        case Condition.GREATER_THAN:
                            return 1.0;
                        case Condition.PERCENT_CHANGE:
                            return .3;
                        default:
                            return Value.DEFAULT;
                    }
                }
                // Rank thresholds are larger: a NUMBER_CHANGE of 50 and a comparison against 100.
                case Metric.STORE_RANK: {
                    switch (condition) {
                        case Condition.NUMBER_CHANGE:
                            return 50;
                        case Condition.LESS_THAN:
                        case Condition.GREATER_THAN:
                            return 100;
                        case Condition.PERCENT_CHANGE:
                            return .3;
                        default:
                            return Value.DEFAULT;
                    }
                }
                case Metric.REVIEW: {
                    // TextUtils.equals accepts a null subMetric, which takes the else branch. For
                    // example, REVIEW_RATINGS with NUMBER_CHANGE gives 0.5, which the formatter
                    // shows as "0.5".
                    if (TextUtils.equals(subMetric, SubMetric.REVIEW_RATINGS)) {
                        switch (condition) {
                            case Condition.NUMBER_CHANGE:
                                return .5;
                            case Condition.LESS_THAN:
                            case Condition.GREATER_THAN:
                                return 4.0;
                            case Condition.PERCENT_CHANGE:
                                return .3;
                            default:
                                return Value.DEFAULT;
                        }
                    } else {
                        // Non-rating review sub-metrics default to 1 for number and comparison
                        // conditions, instead of the 0.5 and 4.0 used for ratings.
                        switch (condition) {
                            case Condition.NUMBER_CHANGE:
                            case Condition.LESS_THAN:
                            case Condition.GREATER_THAN:
                                return 1;
                            case Condition.PERCENT_CHANGE:
                                return .3;
                            default:
                                return Value.DEFAULT;
                        }
                    }
                }
                default:
                    return Value.DEFAULT;
            }
        }

        /**
         * Adds no market-mover case, so STORE_RANK also starts on SPIKE.
         */
        public static String defaultConditionForMarketMetric(String metric) {
            return defaultConditionForMetric(metric);
        }

        public static String defaultConditionForMetric(String metric) {
            // Condition.APP_UPDATE appears in no conditions list, since conditionsForMetric gives
            // APP_UPDATE an empty one. Every other code, null included, defaults to SPIKE.
            if (APP_UPDATE.equals(metric)) {
                return Condition.APP_UPDATE;
            } else {
                return Condition.SPIKE;
            }
        }

        public static String defaultTimePeriodForMarketMetric(String metric, String condition) {
            // Store-rank market movers default to PRIOR_DAY even though their period list from
            // timePeriodsForMarketMetric is empty.
            if (Metric.STORE_RANK.equals(metric) && Condition.isMarketMover(condition)) {
                return TimePeriod.PRIOR_DAY;
            }

            return defaultTimePeriodForMetric(metric, condition);
        }

        public static String defaultTimePeriodForMetric(String metric, String condition) {
            // For every metric except APP_UPDATE, the default is in timePeriodsForMetric's list
            // under any condition; for example, DOWNLOAD with GREATER_THAN still offers
            // PRIOR_WEEK. Unknown metrics give null, and a null metric throws
            // NullPointerException.
            switch (metric) {
                // previous day, week, month, same week year ago, same month year ago
                case Metric.DOWNLOAD:
                case Metric.REVENUE:
                case Metric.REVIEW:
                case Metric.STORE_RANK:
                    return TimePeriod.PRIOR_WEEK;
                // previous month, same month a year ago
                case Metric.MAU:
                    return TimePeriod.PRIOR_MONTH;
                // previous week
                case Metric.WAU:
                    return TimePeriod.PRIOR_WEEK;
                // previous day, previous week
                case Metric.DAU:
                    return TimePeriod.PRIOR_DAY;
                // point in time
                case Metric.APP_UPDATE:
                    // Neither stringResForTimePeriod method has a case for POINT_IN_TIME, so both
                    // return 0 for this default.
                    return TimePeriod.POINT_IN_TIME;
                default:
                    return null;
            }
        }

        public static int stringResForMetric(String metric) {
            // 0 stands for "no label" for both null and unrecognised codes; Android never assigns
            // 0 as a resource id.
            if (metric == null) return 0;

            switch (metric) {
                case DOWNLOAD:
                    return R.string.trigger_rule_metric_downloads;
                case MAU:
                    return R.string.trigger_rule_metric_MAU;
                case DAU:
                    return R.string.trigger_rule_metric_DAU;
                case WAU:
                    return R.string.trigger_rule_metric_WAU;
                case REVENUE:
                    return R.string.trigger_rule_metric_revenue;
                case REVIEW:
                    return R.string.trigger_rule_metric_review;
                case STORE_RANK:
                    return R.string.trigger_rule_metric_store_rank;
                case APP_UPDATE:
                    return R.string.trigger_rule_metric_app_update;
                default:
                    return 0;
            }
        }
    }

    /**
     * Condition codes are switch labels here, in the Metric defaults and in the formatter, so each
     * value must stay distinct.
     */
    public static class Condition {
        public static final String SPIKE = "kpi_spike";
        public static final String FALL = "kpi_fall";
        public static final String PERCENT_CHANGE = "kpi_change_percentage";
        public static final String NUMBER_CHANGE = "kpi_change_number";
        public static final String GREATER_THAN = "kpi_greater_than";
        public static final String LESS_THAN = "kpi_less_than";
        public static final String MARKET_MOVER_ENTERS = "market_mover_enters";
        public static final String MARKET_MOVER_EXITS = "market_mover_exits";
        public static final String APP_UPDATE = "app_updates";

        /**
         * These directed variants appear in no list from conditionsForMetric or
         * conditionsForMarketMetric. Even so, isPercentChange, isNumberChange,
         * stringResForCondition and the formatter's sign all accept them.
         */
        public static final String PERCENT_CHANGE_INCR = "kpi_increase_percentage";
        public static final String PERCENT_CHANGE_DECR = "kpi_decrease_percentage";
        public static final String NUMBER_CHANGE_INCR = "kpi_increase_number";
        public static final String NUMBER_CHANGE_DECR = "kpi_decrease_number";

        /**
         * A null condition gives false, because equals is called on the constants rather than on
         * the argument.
         */
        public static boolean isMarketMover(String condition) {
            return MARKET_MOVER_ENTERS.equals(condition) || MARKET_MOVER_EXITS.equals(condition);
        }

        public static boolean isGreaterOrLess(String condition) {
            return condition != null &&
                    (condition.equals(Condition.LESS_THAN) || condition.equals(Condition.GREATER_THAN));
        }

        public static boolean isPercentChange(String condition) {
            // Unlike isMarketMover and isGreaterOrLess, this method throws NullPointerException
            // from the switch when the condition is null.
            switch (condition) {
                case PERCENT_CHANGE:
                case PERCENT_CHANGE_INCR:
                case PERCENT_CHANGE_DECR:
                    return true;
                default:
                    return false;
            }
        }

        public static boolean isNumberChange(String condition) {
            // Also throws on null; NUMBER_CHANGE and both of its directed variants count.
            switch (condition) {
                case NUMBER_CHANGE:
                case NUMBER_CHANGE_DECR:
                case NUMBER_CHANGE_INCR:
                    return true;
                default:
                    return false;
            }
        }

        public static int stringResForCondition(String condition) {
            if (condition == null) return 0;

            // Directed variants share the label of their undirected change. Condition.APP_UPDATE
            // maps to 0, like unknown codes.
            switch (condition) {
                case PERCENT_CHANGE:
                case PERCENT_CHANGE_DECR:
                case PERCENT_CHANGE_INCR:
                    return R.string.trigger_rule_condition_percent_change;
                case FALL:
                    return R.string.trigger_rule_condition_fall;
                case GREATER_THAN:
                    return R.string.trigger_rule_condition_greater;
                case LESS_THAN:
                    return R.string.trigger_rule_condition_lesser;
                case MARKET_MOVER_ENTERS:
                    return R.string.trigger_rule_condition_market_mover_enter;
                case MARKET_MOVER_EXITS:
                    return R.string.trigger_rule_condition_market_mover_exit;
                case NUMBER_CHANGE:
                case NUMBER_CHANGE_DECR:
                case NUMBER_CHANGE_INCR:
                    return R.string.trigger_rule_condition_number_change;
                case SPIKE:
                    return R.string.trigger_rule_condition_spike;
                default:
                    return 0;
            }
        }
    }

    // API uses sub_metric to determine report type (app_update or app_review)
    public static class SubMetric {
        /**
         * metricForSubMetric maps all eight update codes to Metric.APP_UPDATE.
         */
        public static final String APP_UPDATE_ALL = "app_updates_all";
        public static final String APP_UPDATE_PRICE = "price_change";
        public static final String APP_UPDATE_NAME = "name_change";
        public static final String APP_UPDATE_ICON = "icon_change";
        public static final String APP_UPDATE_PUBLISHER = "publisher_update";
        public static final String APP_UPDATE_VERSION = "new_version";
        public static final String APP_UPDATE_DESCRIPTION = "description_change";
        public static final String APP_UPDATE_SCREENSHOT = "screenshot_change";

        /**
         * All nine review codes map to Metric.REVIEW. REVIEW_RATINGS is the only one the formatter
         * shows with a decimal place.
         */
        public static final String REVIEW_ALL = "reviews_all";
        public static final String REVIEW_RATINGS = "reviews_average_rating";
        public static final String REVIEW_FAVORABLE = "reviews_favorable";
        public static final String REVIEW_NEGATIVE = "reviews_negative";

        public static final String REVIEW_5_STAR = "reviews_five_star";
        public static final String REVIEW_4_STAR = "reviews_four_star";
        public static final String REVIEW_3_STAR = "reviews_three_star";
        public static final String REVIEW_2_STAR= "reviews_two_star";
        public static final String REVIEW_1_STAR = "reviews_one_star";

        /**
         * Counterpart of metricWithAPIMetric: a top-level metric code, or null, gives no
         * sub-metric, and any other code, even an unknown one, is returned unchanged. For example,
         * "reviews_one_star" returns itself here, while metricWithAPIMetric turns it into
         * "app_review".
         */
        static String subMetricWithAPIMetric(String apiMetric) {
            if (Metric.allMetrics().contains(apiMetric)) {
                return null;
            }

            return apiMetric;
        }

        static String metricForSubMetric(String subMetric) {
            // Unknown codes give null; a null subMetric throws NullPointerException from the
            // switch.
            switch(subMetric) {
                case APP_UPDATE_ALL:
                case APP_UPDATE_PRICE:
                case APP_UPDATE_NAME:
                case APP_UPDATE_ICON:
                case APP_UPDATE_VERSION:
                case APP_UPDATE_PUBLISHER:
                case APP_UPDATE_DESCRIPTION:
                case APP_UPDATE_SCREENSHOT:
                    return Metric.APP_UPDATE;
                case REVIEW_ALL:
                case REVIEW_RATINGS:
                case REVIEW_FAVORABLE:
                case REVIEW_NEGATIVE:
                case REVIEW_5_STAR:
                case REVIEW_4_STAR:
                case REVIEW_3_STAR:
                case REVIEW_2_STAR:
                case REVIEW_1_STAR:
                    return Metric.REVIEW;
                default:
                    return null;
            }
        }

        public static int stringResForSubMetric(String subMetric) {
            // Every sub-metric code has its own label; null and unknown codes give 0.
            if (subMetric == null) return 0;

            switch (subMetric) {
                case APP_UPDATE_ALL:
                    return R.string.trigger_rule_sub_metric_app_update_all;
                case APP_UPDATE_PRICE:
                    return R.string.trigger_rule_sub_metric_app_update_price;
                case APP_UPDATE_NAME:
                    return R.string.trigger_rule_sub_metric_app_update_name;
                case APP_UPDATE_ICON:
                    return R.string.trigger_rule_sub_metric_app_update_icon;
                case APP_UPDATE_VERSION:
                    return R.string.trigger_rule_sub_metric_app_update_version;
                case APP_UPDATE_PUBLISHER:
                    return R.string.trigger_rule_sub_metric_app_update_publisher;
                case APP_UPDATE_SCREENSHOT:
                    return R.string.trigger_rule_sub_metric_app_update_screenshot;
                case APP_UPDATE_DESCRIPTION:
                    return R.string.trigger_rule_sub_metric_app_update_description;
                case REVIEW_ALL:
                    return R.string.trigger_rule_sub_metric_review_all;
                case REVIEW_RATINGS:
                    return R.string.trigger_rule_sub_metric_review_ratings;
                case REVIEW_FAVORABLE:
                    return R.string.trigger_rule_sub_metric_review_favorable;
                case REVIEW_NEGATIVE:
                    return R.string.trigger_rule_sub_metric_review_negative;
                case REVIEW_5_STAR:
                    return R.string.trigger_rule_sub_metric_review_5_star;
                case REVIEW_4_STAR:
                    return R.string.trigger_rule_sub_metric_review_4_star;
                case REVIEW_3_STAR:
                    return R.string.trigger_rule_sub_metric_review_3_star;
                case REVIEW_2_STAR:
                    return R.string.trigger_rule_sub_metric_review_2_star;
                case REVIEW_1_STAR:
                    return R.string.trigger_rule_sub_metric_review_1_star;
                default:
                    return 0;
            }
        }
    }

    public static class TimePeriod {
        public static final String PRIOR_DAY = "prior_day";
        public static final String WEEK_AGO_DAY = "week_ago_day";
        public static final String PRIOR_WEEK = "prior_week";
        public static final String YEAR_AGO_MONTH = "year_ago_month";
        public static final String PRIOR_MONTH = "prior_month";
        public static final String POINT_IN_TIME = "point_in_time";

        /**
         * Covers the five comparison periods; POINT_IN_TIME, null and unknown codes give 0.
         */
        public static int stringResForTimePeriod(String timePeriod) {
            if (timePeriod == null) return 0;

            switch(timePeriod) {
                case PRIOR_DAY:
                    return R.string.trigger_rule_time_period_prior_day;
                case PRIOR_WEEK:
                    return R.string.trigger_rule_time_period_prior_week;
                case PRIOR_MONTH:
                    return R.string.trigger_rule_time_period_prior_month;
                case WEEK_AGO_DAY:
                    return R.string.trigger_rule_time_period_week_ago_day;
                case YEAR_AGO_MONTH:
                    return R.string.trigger_rule_time_period_year_ago_month;
                default:
                    return 0;
            }
        }

        /**
         * Same five codes and same 0 fallback as stringResForTimePeriod, but the labels come from
         * the percentage_change_time_period resources.
         */
        public static int stringResForTimePeriodLowerCase(String timePeriod) {
            if (timePeriod == null) return 0;

            switch(timePeriod) {
                case PRIOR_DAY:
                    return R.string.percentage_change_time_period_prior_day;
                case PRIOR_WEEK:
                    return R.string.percentage_change_time_period_prior_week;
                case PRIOR_MONTH:
                    return R.string.percentage_change_time_period_prior_month;
                case WEEK_AGO_DAY:
                    return R.string.percentage_change_time_period_week_ago_day;
                case YEAR_AGO_MONTH:
                    return R.string.percentage_change_time_period_year_ago_month;
                default:
                    return 0;
            }
        }
    }
}

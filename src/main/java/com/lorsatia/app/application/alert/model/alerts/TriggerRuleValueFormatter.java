/*
 * Turns an alert trigger rule's threshold into display text. formatValue first asks
 * TriggerRuleOptions whether any value is shown, then puts a condition-based sign in front of the
 * number that stringFor formats. Ratings get one decimal place, and percentages stored as
 * fractions become whole percents. Everything else goes through FormatUtils in compact or long
 * form.
 */
package com.lorsatia.app.application.alert.model.alerts;

import com.lorsatia.app.framework.utils.FormatUtils;

import java.util.Locale;

public class TriggerRuleValueFormatter {

    /**
     * Decrease variants get "-", undirected changes get "+/-", and increases and all other
     * conditions get no sign. A null condition throws NullPointerException from the switch.
     */
    private static String signForCondition(String condition) {
        switch (condition) {
            case TriggerRuleOptions.Condition.NUMBER_CHANGE_DECR:
            case TriggerRuleOptions.Condition.PERCENT_CHANGE_DECR:
                return "-";
            case TriggerRuleOptions.Condition.NUMBER_CHANGE:
            case TriggerRuleOptions.Condition.PERCENT_CHANGE:
                return "+/-";
            case TriggerRuleOptions.Condition.NUMBER_CHANGE_INCR:
            case TriggerRuleOptions.Condition.PERCENT_CHANGE_INCR:
            default:
                return "";
        }
    }

    private static String stringFor(double threshold,
                                    String metric,
                                    String subMetric,
                                    String condition,
                                    boolean shouldCompress) {
        // The metric must be non-null here, and the subMetric must be too whenever the metric is
        // REVIEW.
        if (metric.equals(TriggerRuleOptions.Metric.REVIEW) &&
                subMetric.equals(TriggerRuleOptions.SubMetric.REVIEW_RATINGS)) {
            if ((TriggerRuleOptions.Condition.isNumberChange(condition) ||
                    TriggerRuleOptions.Condition.GREATER_THAN.equals(condition) ||
                    TriggerRuleOptions.Condition.LESS_THAN.equals(condition))) {
                // Rating is a floating point value
                return String.format(Locale.US, "%.1f", threshold);
            }
        }

        // Round percent numbers to no decimal place, e.g., 30%
        if (TriggerRuleOptions.Condition.isPercentChange(condition)) {
            // For example, 0.3 becomes "30%"; the doubled % prints a literal percent sign.
            return String.format(Locale.US, "%.0f%%", threshold * 100);
        }

        // The cast to long drops any fraction, so 1.9 formats as 1 in long form.
        return shouldCompress ? FormatUtils.formatCompactNumber(threshold) : FormatUtils.formatLongNumber((long) threshold);
    }

    public static String formatValue(AlertTriggerRule rule, boolean shouldCompress) {
        return formatValue(
                rule.getThreshold(),
                rule.getMetric(),
                rule.getSubMetric(),
                rule.getCondition(),
                shouldCompress
        );
    }

    public static String formatValue(double threshold,
                                     String metric,
                                     String subMetric,
                                     String condition,
                                     boolean shouldCompress) {
        if (!TriggerRuleOptions.Metric.shouldDisplayValueForMetric(metric, condition) ||
                !TriggerRuleOptions.Metric.shouldDisplayValueForMarketMetric(metric, condition)) {
            return "";
        }

        // For example, PERCENT_CHANGE with 0.3 gives "+/-  30%", and a rating with GREATER_THAN
        // 4.0 gives "  4.0" with an empty sign.
        String sign = signForCondition(condition);
        String thresholdString = stringFor(threshold, metric, subMetric, condition, shouldCompress);

        // sign stuff happens if number or percent change
        return sign + "  " + thresholdString;
    }
}

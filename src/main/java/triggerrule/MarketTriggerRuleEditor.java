/*
 * Adapts the general trigger-rule editor to market metrics: every option list, default and
 * visibility check comes from the market variants in TriggerRuleOptions.Metric, and the sub-metric
 * is kept null throughout. Because the sub-metric list is empty, the rebuilt form never contains a
 * sub-metric field. Building the rule reuses the base logic, then clears the sub-metric and gives
 * market-mover conditions their own rule type.
 */
package triggerrule;

import com.lorsatia.app.application.alert.model.alerts.AlertTriggerRule;
import com.lorsatia.app.application.alert.model.alerts.TriggerRuleOptions;

import java.util.ArrayList;
import java.util.List;

import app.filter.model.FilterItem;
import app.filter.model.SelectFilterItem;

public class MarketTriggerRuleEditor extends TriggerRuleEditor {

    /**
     * Starts a new rule on store_rank. The implicit base constructor has already set its own
     * defaults and run rebuildFields through these overrides, so the values are replaced here and
     * the fields rebuilt.
     */
    public MarketTriggerRuleEditor() {
        metric = "store_rank";
        subMetric = null;
        condition = TriggerRuleOptions.Metric.defaultConditionForMarketMetric("store_rank");
        timePeriod = TriggerRuleOptions.Metric.defaultTimePeriodForMarketMetric(metric, condition);
        rebuildFields();
    }

    @Override
    protected List<String> getConditions(final String metric) {
        return TriggerRuleOptions.Metric.conditionsForMarketMetric(metric);
    }

    @Override
    protected List<String> getMetrics() {
        return TriggerRuleOptions.Metric.allMarketMetrics();
    }

    @Override
    protected void applyConditionChange(final FilterItem field) {
        SelectFilterItem item = (SelectFilterItem) field;
        condition = item.options.get(item.defaultIndex);
        // Time period and threshold go back to the market defaults for the newly picked condition,
        // since the previous values may not fit it.
        timePeriod = TriggerRuleOptions.Metric.defaultTimePeriodForMarketMetric(metric, condition);
        threshold = TriggerRuleOptions.Metric.defaultValueForMarketMetric(metric, subMetric, condition);
    }

    @Override
    protected void applyMetricChange(final FilterItem field) {
        SelectFilterItem item = (SelectFilterItem) field;
        metric = item.options.get(item.defaultIndex);
        subMetric = null;
        // The condition is chosen before threshold and time period because both of those defaults
        // take it as input.
        condition = TriggerRuleOptions.Metric.defaultConditionForMarketMetric(metric);
        threshold = TriggerRuleOptions.Metric.defaultValueForMarketMetric(metric, subMetric, condition);
        timePeriod = TriggerRuleOptions.Metric.defaultTimePeriodForMarketMetric(metric, condition);
    }

    @Override
    protected boolean shouldShowTimePeriods(final String metric, final String condition) {
        return TriggerRuleOptions.Metric.shouldDisplayTimePeriodsForMarketMetric(metric, condition);
    }

    @Override
    protected boolean shouldShowValue(final String metric, final String condition) {
        return TriggerRuleOptions.Metric.shouldDisplayValueForMarketMetric(metric, condition);
    }

    @Override
    protected List<String> getSubMetrics(final String metric) {
        // An empty list makes buildSubMetricField return null, so no sub-metric field is ever
        // added.
        return new ArrayList<>();
    }

    @Override
    protected List<String> getTimePeriods(final String metric, final String condition) {
        return TriggerRuleOptions.Metric.timePeriodsForMarketMetric(metric, condition);
    }

    @Override
    public AlertTriggerRule toRule() {
        AlertTriggerRule rule = super.toRule();
        // Market rules carry no sub-metric; for other conditions the type stays whatever the base
        // rule already held.
        rule.setSubMetric(null);
        if (TriggerRuleOptions.Condition.isMarketMover(condition)) {
            rule.type = "market_mover";
        }
        return rule;
    }

    /**
     * Loads an existing rule but ignores its sub-metric; as with the default constructor, the base
     * defaults are built first and then overwritten here.
     */
    public MarketTriggerRuleEditor(final AlertTriggerRule rule) {
        this.rule = rule;
        metric = rule.getMetric();
        subMetric = null;
        condition = this.rule.getCondition();
        threshold = this.rule.getThreshold();
        timePeriod = this.rule.checkRange;
        rebuildFields();
    }
}

/*
 * Holds the state of one alert trigger rule being edited (metric, sub-metric, condition,
 * threshold, time period) and turns it into an ordered list of form fields. The UI reports each
 * edited field to onFieldChanged, which updates the state and, for metric or condition changes,
 * rebuilds the whole list, because option sets, defaults and visibility depend on those two. The
 * protected hooks supply options and visibility from TriggerRuleOptions and are overridden for
 * market rules. toRule writes the current state back, into the loaded rule when there is one.
 */
package triggerrule;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.alerts.AlertTriggerRule;
import com.lorsatia.app.application.alert.model.alerts.TriggerRuleOptions;
import com.lorsatia.app.application.alert.model.alerts.TriggerRuleValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

import app.filter.input.TextInputWatcher;

import app.filter.model.FilterItem;
import app.filter.model.NumberFilterItem;
import app.filter.model.SelectFilterItem;

public class TriggerRuleEditor {

    /**
     * Cleared and refilled in place by rebuildFields; getFields hands out this same list, so a
     * caller holding it sees later rebuilds.
     */
    private List<FilterItem> fields = new ArrayList<>();

    String metric;

    String subMetric;

    String condition;

    String timePeriod;

    /**
     * For percent conditions this is a fraction, e.g. 0.25 for an entered 25.
     */
    double threshold;

    /**
     * Non-null only when an existing rule is being edited; then toRule updates this object and
     * condition lookups go through rule.updatedCondition.
     */
    AlertTriggerRule rule;

    /**
     * Defaults for a new rule; threshold keeps Java's 0.0 until a metric or condition change or a
     * value edit sets it.
     */
    public TriggerRuleEditor() {
        metric = "app_update";
        subMetric = TriggerRuleOptions.Metric.defaultSubMetricForMetric("app_update");
        condition = TriggerRuleOptions.Metric.defaultConditionForMetric(metric);
        timePeriod = TriggerRuleOptions.Metric.defaultTimePeriodForMetric(metric, condition);
        rebuildFields();
    }

    /**
     * Fields come in the order metric, sub-metric, condition, value, time period, and any builder
     * returning null is simply left out, so only the metric field is always present.
     */
    void rebuildFields() {
        fields.clear();
        fields.add(buildMetricField());
        SelectFilterItem subMetricField = buildSubMetricField();
        if (subMetricField != null) {
            fields.add(subMetricField);
        }
        SelectFilterItem conditionField = buildConditionField();
        if (conditionField != null) {
            fields.add(conditionField);
        }
        NumberFilterItem valueField = buildValueField();
        if (valueField != null) {
            fields.add(valueField);
        }
        SelectFilterItem timePeriodField = buildTimePeriodField();
        if (timePeriodField != null) {
            fields.add(timePeriodField);
        }
    }

    public List<FilterItem> getFields() {
        return fields;
    }

    protected List<String> getMetrics() {
        return TriggerRuleOptions.Metric.allMetrics();
    }

    protected List<String> getConditions(final String metric) {
        return TriggerRuleOptions.Metric.conditionsForMetric(metric);
    }

    protected boolean shouldShowValue(final String metric, final String condition) {
        return TriggerRuleOptions.Metric.shouldDisplayValueForMetric(metric, condition);
    }

    protected boolean shouldShowTimePeriods(final String metric, final String condition) {
        return TriggerRuleOptions.Metric.shouldDisplayTimePeriodsForMetric(metric, condition);
    }

    protected List<String> getSubMetrics(final String metric) {
        return TriggerRuleOptions.Metric.subMetricsForMetric(metric);
    }

    protected List<String> getTimePeriods(final String metric, final String condition) {
        return TriggerRuleOptions.Metric.timePeriodsForMetric(metric, condition);
    }

    protected void applyConditionChange(final FilterItem field) {
        SelectFilterItem item = (SelectFilterItem) field;
        // The picked option is read as the option at defaultIndex; time period and threshold are
        // then reset to the defaults for the new condition.
        condition = item.options.get(item.defaultIndex);
        timePeriod = TriggerRuleOptions.Metric.defaultTimePeriodForMetric(metric, condition);
        threshold = TriggerRuleOptions.Metric.defaultValueForMetric(metric, subMetric, condition);
    }

    protected void applyMetricChange(final FilterItem field) {
        SelectFilterItem item = (SelectFilterItem) field;
        metric = item.options.get(item.defaultIndex);
        // Every dependent value is reset, with condition computed before threshold and time period
        // because both defaults take it.
        subMetric = TriggerRuleOptions.Metric.defaultSubMetricForMetric(metric);
        condition = TriggerRuleOptions.Metric.defaultConditionForMetric(metric);
        threshold = TriggerRuleOptions.Metric.defaultValueForMetric(metric, subMetric, condition);
        timePeriod = TriggerRuleOptions.Metric.defaultTimePeriodForMetric(metric, condition);
    }

    /**
     * Metric and condition changes rebuild the field list because the options and shown fields
     * depend on them; sub-metric and time-period picks only store the chosen option. For a value
     * edit the typed text arrives in unitPrefix, is parsed into threshold, and unitSuffix is
     * reformatted from the new value.
     */
    public void onFieldChanged(final FilterItem field) {
        switch (field.type) {
            case METRIC:
                applyMetricChange(field);
                rebuildFields();
                break;
            case SUB_METRIC:
                SelectFilterItem item = (SelectFilterItem) field;
                subMetric = item.options.get(item.defaultIndex);
                break;
            case CONDITION:
                applyConditionChange(field);
                rebuildFields();
                break;
            case VALUE:
                NumberFilterItem valueItem = (NumberFilterItem) field;
                threshold = parseThreshold(valueItem.unitPrefix);
                // With a loaded rule, condition is replaced by what rule.updatedCondition returns
                // for it.
                condition = rule == null ? condition : rule.updatedCondition(condition);
                valueItem.unitSuffix = formatValueDisplay();
                break;
            case TIME_PERIOD:
                SelectFilterItem timePeriodItem = (SelectFilterItem) field;
                timePeriod = timePeriodItem.options.get(timePeriodItem.defaultIndex);
                break;
            default:
                break;
        }
    }

    public AlertTriggerRule toRule() {
        // Editing an existing rule mutates that same object rather than making a copy.
        AlertTriggerRule rule = this.rule != null ? this.rule : new AlertTriggerRule();
        rule.setMetric(metric);
        rule.setSubMetric(subMetric);
        rule.setParameters(condition, threshold);
        rule.checkRange = timePeriod;
        return rule;
    }

    private SelectFilterItem buildMetricField() {
        SelectFilterItem item = new SelectFilterItem();
        item.position = R.string.create_alert_trigger_rule_metric;
        item.type = FilterItem.CriterionKind.METRIC;
        List<String> options = getMetrics();
        item.options = options;
        // selectedIds holds one string resource per option, in the same order, collected
        // synchronously through toBlocking.
        item.selectedIds = Observable.from(options)
                .map(TriggerRuleOptions.Metric::stringResForMetric)
                .toList()
                .toBlocking()
                .single();
        // List.indexOf yields -1 when the current metric is not among the options.
        item.defaultIndex = options.indexOf(metric);
        return item;
    }

    private SelectFilterItem buildConditionField() {
        List<String> options = getConditions(metric);
        // A metric with no conditions gets no condition field.
        if (options.size() > 0) {
            SelectFilterItem item = new SelectFilterItem();
            item.position = R.string.create_alert_trigger_rule_condition;
            item.type = FilterItem.CriterionKind.CONDITION;
            item.options = options;
            item.selectedIds = Observable.from(options)
                    .map(TriggerRuleOptions.Condition::stringResForCondition)
                    .toList()
                    .toBlocking()
                    .single();
            // For a loaded rule the preselected condition is the one rule.updatedCondition maps it
            // to, not the raw stored value.
            String target = rule == null ? condition : rule.updatedCondition(condition);
            item.defaultIndex = options.indexOf(target);
            return item;
        }
        return null;
    }

    private SelectFilterItem buildSubMetricField() {
        List<String> options = getSubMetrics(metric);
        if (options.size() > 0) {
            SelectFilterItem item = new SelectFilterItem();
            item.position = R.string.create_alert_trigger_rule_sub_metric;
            item.type = FilterItem.CriterionKind.SUB_METRIC;
            item.options = options;
            item.selectedIds = Observable.from(options)
                    .map(TriggerRuleOptions.SubMetric::stringResForSubMetric)
                    .toList()
                    .toBlocking()
                    .single();
            item.defaultIndex = options.indexOf(subMetric);
            return item;
        }
        return null;
    }

    private SelectFilterItem buildTimePeriodField() {
        List<String> options = getTimePeriods(metric, condition);
        // Shown only when the hook allows it and at least one period exists.
        if (shouldShowTimePeriods(metric, condition) && options.size() > 0) {
            SelectFilterItem item = new SelectFilterItem();
            item.position = R.string.create_alert_trigger_rule_time_period;
            item.type = FilterItem.CriterionKind.TIME_PERIOD;
            item.options = options;
            item.selectedIds = Observable.from(options)
                    .map(TriggerRuleOptions.TimePeriod::stringResForTimePeriod)
                    .toList()
                    .toBlocking()
                    .single();
            item.defaultIndex = options.indexOf(timePeriod);
            return item;
        }
        return null;
    }

    private NumberFilterItem buildValueField() {
        if (shouldShowValue(metric, condition)) {
            NumberFilterItem item = new NumberFilterItem();
            item.position = R.string.create_alert_trigger_rule_value;
            item.type = FilterItem.CriterionKind.VALUE;
            // The editable text is kept in unitPrefix via formatThreshold, while unitSuffix holds
            // the formatted value display.
            item.unitPrefix = formatThreshold();
            item.unitSuffix = formatValueDisplay();
            // The TextInputWatcher is attached only for whole-number or percent entry, not for
            // one-decimal rating values.
            if (!usesDecimalStep()) {
                item.valueRange = new TextInputWatcher();
            }
            return item;
        }
        return null;
    }

    private double defaultStep() {
        // Also the minimum value parseThreshold accepts.
        return usesDecimalStep() ? 0.1 : 1.0;
    }

    // Percent conditions are entered as whole percentages and stored as fractions.
    private double parseThreshold(final String text) {
        // Unparseable text falls back to the step and smaller numbers are raised to it, so with
        // step 1 both "" and "-5" give 1. Then "4.26" in decimal mode rounds through "%.1f" to
        // 4.3, "25" under a percent condition becomes 0.25 (smallest possible 0.01), and "3.7"
        // otherwise truncates to 3.
        double step = defaultStep();
        double parsedValue;
        try {
            parsedValue = Double.parseDouble(text);
        }
        catch (NumberFormatException ignore) {
            parsedValue = step;
        }
        parsedValue = Math.max(parsedValue, step);
        if (usesDecimalStep()) {
            return Double.parseDouble(String.format(Locale.US, "%.1f", parsedValue));
        }
        else if (isPercentCondition()) {
            return parsedValue / 100.0;
        }
        else {
            return (long) parsedValue;
        }
    }

    /**
     * Reverses parseThreshold for display: 4.3 shows as "4.3", a percent threshold of 0.25 as
     * "25", and other values rounded to whole numbers.
     */
    private String formatThreshold() {
         if (usesDecimalStep()) {
            return String.format(Locale.US, "%.1f", threshold);
        }
        else if (isPercentCondition()) {
            return String.format(Locale.US, "%.0f", threshold * 100.0);
        }
        else {
            return String.format(Locale.US, "%.0f", threshold);
        }
    }

    private String formatValueDisplay() {
        // Built from the full current state, so it has to be recomputed after every threshold
        // change, as the VALUE branch does.
        return TriggerRuleValueFormatter.formatValue(threshold, metric, subMetric, condition, false);
    }

    // Average rating thresholds for absolute or number-change conditions use one decimal place.
    private boolean usesDecimalStep() {
        return "app_review".equals(metric)
                && subMetric.equals("reviews_average_rating")
                && (TriggerRuleOptions.Condition.isNumberChange(condition)
                || "kpi_greater_than".equals(condition)
                || "kpi_less_than".equals(condition));
    }

    private boolean isPercentCondition() {
        return TriggerRuleOptions.Condition.isPercentChange(condition);
    }

    /**
     * Loads all five values from the rule, the time period from checkRange, then builds the fields
     * so each selector preselects the stored value.
     */
    TriggerRuleEditor(final AlertTriggerRule rule) {
        this.rule = rule;
        fields = new ArrayList<>();
        metric = this.rule.getMetric();
        subMetric = this.rule.getSubMetric();
        condition = this.rule.getCondition();
        threshold = this.rule.getThreshold();
        timePeriod = this.rule.checkRange;
        rebuildFields();
    }

}

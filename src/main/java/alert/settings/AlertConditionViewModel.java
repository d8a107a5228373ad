package alert.settings;

import android.content.Context;
import android.text.TextUtils;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.alerts.AlertTriggerRule;
import com.lorsatia.app.application.alert.model.alerts.TriggerRuleOptions;
import com.lorsatia.app.application.alert.model.alerts.TriggerRuleValueFormatter;

import java.util.ArrayList;
import java.util.List;

/*
 * The trigger rules of one alert. It edits the list it is given in place, so the alert setting
 * that owns the list sees every change, and refuses a rule equal to one already in the list.
 */
public class AlertConditionViewModel {

    public interface TriggerRuleListener {
        void onRulesChanged();
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    private Context context;
    private List<AlertTriggerRule> triggerRules;
    private TriggerRuleListener listener;
    private List<TriggerRuleListener> listeners = new ArrayList<>();
    private OnDataChangedListener onDataChangedListener;

    public AlertConditionViewModel(Context context, List<AlertTriggerRule> triggerRules) {
        this.context = context;
        this.triggerRules = triggerRules != null ? triggerRules : new ArrayList<>();
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onRulesChanged();
        }
        for (TriggerRuleListener l : listeners) {
            l.onRulesChanged();
        }
        if (onDataChangedListener != null) {
            onDataChangedListener.onDataChanged();
        }
    }

    private String getStringOrEmpty(int resId) {
        return resId != 0 ? context.getString(resId) : "";
    }

    public List<AlertTriggerRule> getTriggerRules() {
        return triggerRules;
    }

    /**
     * Returns false, leaving the list unchanged, when an equal rule is already there.
     */
    public boolean addRule(AlertTriggerRule rule) {
        if (triggerRules.contains(rule)) {
            return false;
        }

        triggerRules.add(rule);
        notifyChanged();
        return true;
    }

    /**
     * Replaces oldRule with newRule. Returns false, leaving the list unchanged, when newRule equals
     * another rule of the list. A missing oldRule adds newRule at the end.
     */
    public boolean updateRule(AlertTriggerRule oldRule, AlertTriggerRule newRule) {
        int index = triggerRules.indexOf(oldRule);
        int sameIndex = triggerRules.indexOf(newRule);
        if (sameIndex != -1 && sameIndex != index) {
            return false;
        }

        if (index == -1) {
            triggerRules.add(newRule);
        } else {
            triggerRules.set(index, newRule);
        }
        notifyChanged();
        return true;
    }

    public void removeRule(AlertTriggerRule rule) {
        if (triggerRules.remove(rule)) {
            notifyChanged();
        }
    }

    /**
     * The metric, followed by the sub-metric when the rule has one: "Reviews: 5-Star Reviews".
     */
    public String getRuleTitle(AlertTriggerRule rule) {
        String metric = getStringOrEmpty(TriggerRuleOptions.Metric.stringResForMetric(rule.getMetric()));
        String subMetric = getStringOrEmpty(TriggerRuleOptions.SubMetric.stringResForSubMetric(rule.getSubMetric()));
        if (subMetric.isEmpty()) {
            return metric;
        }

        return context.getString(R.string.alert_rule_title_with_sub_metric, metric, subMetric);
    }

    /**
     * The condition, the threshold and the time period the rule compares with, each left out when
     * the rule has none: "Percent Change, +/-  20%, Prior Day".
     */
    public String getRuleStatus(AlertTriggerRule rule) {
        List<String> parts = new ArrayList<>();
        parts.add(getStringOrEmpty(TriggerRuleOptions.Condition.stringResForCondition(rule.getCondition())));
        parts.add(TriggerRuleValueFormatter.formatValue(rule, true).trim());
        parts.add(getStringOrEmpty(TriggerRuleOptions.TimePeriod.stringResForTimePeriod(rule.checkRange)));

        List<String> shown = new ArrayList<>();
        for (String part : parts) {
            if (!part.isEmpty()) {
                shown.add(part);
            }
        }

        return TextUtils.join(context.getString(R.string.comma), shown);
    }

    public void setListener(TriggerRuleListener listener) {
        this.listener = listener;
    }

    public void addListener(TriggerRuleListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }
}

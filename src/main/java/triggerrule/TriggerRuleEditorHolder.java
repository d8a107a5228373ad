/*
 * Chooses the editor for a trigger rule: the market editor when isMarketType is set, the general
 * one otherwise, each loading the given rule or starting from defaults when the rule is null. The
 * rule reference is also kept.
 */
package triggerrule;

import com.lorsatia.app.application.alert.model.alerts.AlertTriggerRule;

public class TriggerRuleEditorHolder {

    private TriggerRuleEditor editor;

    private AlertTriggerRule rule;

    public TriggerRuleEditorHolder(AlertTriggerRule rule, boolean isMarketType) {
        this.rule = rule;
        if (isMarketType) {
            if (rule != null) {
                this.editor = new MarketTriggerRuleEditor(rule);
            } else {
                this.editor = new MarketTriggerRuleEditor();
            }
        } else {
            if (rule != null) {
                this.editor = new TriggerRuleEditor(rule);
            } else {
                this.editor = new TriggerRuleEditor();
            }
        }
    }

    public TriggerRuleEditor getEditor() {
        return this.editor;
    }
}

/*
 * Exercises the models behind the alert screens directly in plain JUnit, with no device or runner.
 * The tests cover how a trigger rule stores its condition and threshold, how the condition list
 * judges duplicates, how the rule editor turns typed text into a threshold, how a parsed feed item
 * picks its event type, and how feed pages are joined or restarted. Inputs are built in code,
 * through rule() and the small JSON builders.
 */
package com.lorsatia.app.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorsatia.app.application.alert.model.alerts.AlertTriggerRule;
import com.lorsatia.app.application.alert.model.newsfeed.KpiChangeEvent;
import com.lorsatia.app.application.alert.model.newsfeed.NewsFeed;
import com.lorsatia.app.application.alert.model.newsfeed.NewsFeedResponse;
import com.lorsatia.app.application.alert.model.newsfeed.RankChangeEvent;
import com.lorsatia.app.application.alert.model.newsfeed.VersionChangeEvent;
import com.lorsatia.app.framework.utils.Json2ObjectHelper;
import com.lorsatia.app.framework.utils.ScoreIndexState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import alert.settings.AlertConditionViewModel;
import app.filter.model.FilterItem;
import app.filter.model.NumberFilterItem;
import triggerrule.TriggerRuleEditor;
import triggerrule.TriggerRuleEditorHolder;

/** The rules the alert screens rest on: trigger rules, their values and duplicates, feed events and pages. */
public class AlertRulesTest {

    /**
     * Every rule is checked against the prior week, so in these tests two rules differ only by
     * metric, condition and threshold.
     */
    private static AlertTriggerRule rule(String metric, String condition, double threshold) {
        AlertTriggerRule rule = new AlertTriggerRule();
        rule.setMetric(metric);
        rule.setParameters(condition, threshold);
        rule.checkRange = "prior_week";
        return rule;
    }

    @Test
    public void conditionsWithoutValueDropTheThreshold() {
        // kpi_spike takes no value, so the threshold passed (5) is dropped and stays null.
        assertNull(rule("est_downloads", "kpi_spike", 5).parameters.threshold);
        AlertTriggerRule rise = rule("est_downloads", "kpi_increase_percentage", 0.2);
        // kpi_increase_percentage is stored as kpi_change_percentage, and the threshold 0.2 is
        // kept.
        assertEquals("kpi_change_percentage", rise.getCondition());
        assertEquals(0.2, rise.getThreshold(), 0);
    }

    @Test
    public void anAlertRefusesTheSameRuleTwice() {
        // Starts with an empty rule list. A null first argument is enough for the adding and
        // updating done here.
        AlertConditionViewModel rules = new AlertConditionViewModel(null, new ArrayList<>());
        assertTrue(rules.addRule(rule("est_downloads", "kpi_spike", 0)));
        // The second rule differs only by threshold (7 against 0). kpi_spike drops the threshold,
        // so both are stored as null and the rule counts as a duplicate.
        assertFalse(rules.addRule(rule("est_downloads", "kpi_spike", 7)));
        // kpi_change_number keeps its threshold, so 10 here and 20 on the next line are different
        // rules and both are accepted.
        assertTrue(rules.addRule(rule("est_downloads", "kpi_change_number", 10)));
        assertTrue(rules.addRule(rule("est_downloads", "kpi_change_number", 20)));
        // Turning the rule at index 1 (threshold 10) into a copy of index 2 (threshold 20) is
        // refused. The list stays at three rules: spike, 10 and 20.
        assertFalse(rules.updateRule(rules.getTriggerRules().get(1), rule("est_downloads", "kpi_change_number", 20)));
        assertEquals(3, rules.getTriggerRules().size());
    }

    @Test
    public void typedValuesAreStoredAsTheRuleReadsThem() {
        // Percentage text is read as percent, so "15" is stored as 0.15. The next line shows that
        // "0" is stored as 0.01, not zero.
        assertEquals(0.15, typed(rule("est_downloads", "kpi_change_percentage", 0.3), "15"), 1e-9);
        assertEquals(0.01, typed(rule("est_downloads", "kpi_change_percentage", 0.3), "0"), 1e-9);
        // A plain count drops the fraction, so "500.7" gives 500.
        assertEquals(500, typed(rule("est_downloads", "kpi_change_number", 1), "500.7"), 0);
        AlertTriggerRule rating = rule("app_review", "kpi_change_number", 0.5);
        rating.setSubMetric("reviews_average_rating");
        // The average-rating sub-metric rounds to one decimal, so "3.27" gives 3.3.
        assertEquals(3.3, typed(rating, "3.27"), 1e-9);
    }

    /**
     * Opens the rule's editor and writes the text into its VALUE field through unitPrefix. It then
     * reports the change and reads the threshold from the rule that the editor builds.
     */
    private static double typed(AlertTriggerRule rule, String text) {
        TriggerRuleEditor editor = new TriggerRuleEditorHolder(rule, false).getEditor();
        for (FilterItem field : editor.getFields()) {
            // Only the VALUE field receives the text; the other fields keep the values the rule
            // started with.
            if (field.type == FilterItem.CriterionKind.VALUE) {
                ((NumberFilterItem) field).unitPrefix = text;
                editor.onFieldChanged(field);
            }
        }
        return editor.toRule().getThreshold();
    }

    /**
     * Builds a feed item holding a single object whose verb is the argument. Everything else is
     * fixed, so only the verb can decide the event type.
     */
    private static NewsFeed event(String verb) {
        String json = "{\"id\":\"e\",\"time\":1,\"actor\":{\"obj_type\":\"app\",\"market\":\"ios\"},"
                + "\"objs\":[{\"verb\":\"" + verb + "\",\"old_value\":\"1\",\"new_value\":\"2\",\"trigger_rule\":{\"metric\":\"est_downloads\"}}]}";
        return Json2ObjectHelper.getGson().fromJson(json, NewsFeed.class);
    }

    @Test
    public void eachFeedVerbMakesItsEvent() {
        assertTrue(event("est_downloads_market").getEvent() instanceof KpiChangeEvent);
        assertTrue(event("est_wau_market").getEvent() instanceof KpiChangeEvent);
        assertTrue(event("store_rank_kpi_app").getEvent() instanceof RankChangeEvent);
        assertTrue(event("new_version").getEvent() instanceof VersionChangeEvent);
        // An unknown verb leaves the item reported as not supported.
        assertFalse(event("no_such_verb").isSupportedEvent());
    }

    /**
     * Builds a page from the given ids, max_score and has_more. A comma is written before every id
     * except the first.
     */
    private static NewsFeedResponse page(long maxScore, boolean hasMore, String... ids) {
        StringBuilder items = new StringBuilder();
        for (String id : ids) items.append(items.length() > 0 ? "," : "").append("{\"id\":\"").append(id).append("\"}");
        String json = "{\"items\":[" + items + "],\"max_score\":" + maxScore + ",\"has_more\":" + hasMore + "}";
        return Json2ObjectHelper.getGson().fromJson(json, NewsFeedResponse.class);
    }

    @Test
    public void feedPagesFollowOnAndAReloadStartsOver() {
        ScoreIndexState pages = new ScoreIndexState();
        List<NewsFeed> shown = new ArrayList<>();
        NewsFeedResponse first = page(300, true, "a", "b");
        // A score of 0 marks a first page, which replaces the shown list. The next page passes the
        // current max score (300), so it is appended.
        pages.appendPage(first, shown, first.items, 0);
        NewsFeedResponse next = page(100, false, "c");
        pages.appendPage(next, shown, next.items, pages.getMaxScore());
        // The shown list holds 2 + 1 = 3 items, and has_more is now false, taken from the second
        // page.
        assertEquals(3, shown.size());
        assertFalse(pages.hasMore());
        pages.appendPage(first, shown, first.items, 0);
        // Reloading with score 0 empties the list first. It holds only a and b again, and max
        // score 300 and has_more true come from that page.
        assertEquals(2, shown.size());
        assertEquals(300, pages.getMaxScore());
        assertTrue(pages.hasMore());
    }
}

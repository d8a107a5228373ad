/*
 * Models an alert trigger rule that is exchanged as JSON through Gson field names and carried
 * between Android components through Parceler. The API-facing originalMetric is split into a
 * metric and a sub-metric, which are computed lazily by TriggerRuleOptions and cached in transient
 * fields. The setters map a chosen metric and sub-metric back into originalMetric and type.
 * setParameters normalizes the condition and clears the threshold for conditions that take none,
 * and equality and hashing compare rule content but ignore id and alertId.
 */
package com.lorsatia.app.application.alert.model.alerts;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.parceler.Parcel;

@Parcel
public class AlertTriggerRule {

    @Retention(RetentionPolicy.SOURCE)
    public @interface RULE_STATUS {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RULE_TYPE {
    }

    public static final int RULE_STATUS_INVALID = 0;
    public static final int RULE_STATUS_VALID = 1;

    public static final String RULE_TYPE_KPI = "kpi";
    public static final String RULE_TYPE_APP_UPDATES = "app_updates";
    public static final String RULE_TYPE_MARKET_MOVER = "market_mover";

    @SerializedName("id")
    public Long id;

    @SerializedName("user_alert_id")
    public Long alertId;

    @SerializedName("metric")
    String originalMetric;

    /**
     * These are transient, so neither Gson nor the parcel wrapper keeps them; after either read
     * they are null and are recomputed from originalMetric on first access.
     */
    transient private String metric = null;
    transient private String subMetric = null;

    @SerializedName("type")
    public String type;

    @SerializedName("status")
    public int status = RULE_STATUS_VALID;

    @SerializedName("parameters")

    public AlertRuleTriggerParam parameters = new AlertRuleTriggerParam();

    @SerializedName("check_range")
    public String checkRange;

    /**
     * Returns 0 when no threshold is set, for example for a kpi_spike rule whose threshold
     * setParameters cleared.
     */
    public double getThreshold() {
        if (parameters.threshold != null) {
            return parameters.threshold;
        }
        return 0;
    }

    private void setThreshold(double threshold) {
        parameters.threshold = threshold;
    }

    public String getCondition() {
        return parameters.verb;
    }

    public String getMetric() {
        if (metric == null) {
            metric = TriggerRuleOptions.Metric.metricWithAPIMetric(originalMetric);
        }
        return metric;
    }

    public String getSubMetric() {
        if (subMetric == null) {
            subMetric = TriggerRuleOptions.SubMetric.subMetricWithAPIMetric(originalMetric);
        }
        return subMetric;
    }

    public void setMetric(String metric) {
        this.metric = metric;
        // For app_review and app_update the API metric is the sub-metric, so originalMetric is
        // left for setSubMetric to fill; call setMetric first so that getMetric there sees the new
        // value.
        if (!"app_review".equals(metric) && !"app_update".equals(metric)) {
            originalMetric = metric;
        }
        // Example: app_update sets type to app_updates, while app_review or any other metric sets
        // kpi.
        if ("app_update".equals(metric)) {
            type = RULE_TYPE_APP_UPDATES;
        } else {
            type = RULE_TYPE_KPI;
        }
    }

    public void setSubMetric(String subMetric) {
        this.subMetric = subMetric;
        // If no metric was set, this derives one from the current originalMetric.
        String metric = getMetric();
        if ("app_review".equals(metric) || "app_update".equals(metric)) {
            originalMetric = subMetric;
        }

    }

    public void setParameters(String condition, double threshold) {
        // The verb is set first because isThresholdValid reads it. Example:
        // kpi_increase_percentage becomes kpi_change_percentage and keeps the threshold, while
        // kpi_spike leaves the threshold null.
        parameters.verb = updatedCondition(condition);
        if (parameters.isThresholdValid()) {
            setThreshold(threshold);
        } else {
            parameters.threshold = null;
        }
    }

    // Maps increase/decrease conditions to the matching change condition.
    public String updatedCondition(String condition) {
        // condition must not be null, since switching on a null String throws
        // NullPointerException.
        switch (condition) {
            case "kpi_increase_number":
            case "kpi_decrease_number":
                return "kpi_change_number";
            case "kpi_increase_percentage":
            case "kpi_decrease_percentage":
                return "kpi_change_percentage";
        }
        return condition;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AlertTriggerRule that = (AlertTriggerRule) o;

        // id and alertId are not compared, so a saved rule and an unsaved copy with the same
        // content are equal; the getMetric and getSubMetric calls below also fill both objects'
        // caches.
        if (status != that.status) return false;
        if (originalMetric != null ? !originalMetric.equals(that.originalMetric) : that.originalMetric != null)
            return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (checkRange != null ? !checkRange.equals(that.checkRange) : that.checkRange != null)
            return false;
        if (!parameters.equals(that.parameters)) return false;
        if (getMetric() != null ? !getMetric().equals(that.getMetric()) : that.getMetric() != null)
            return false;
        return getSubMetric() != null ? getSubMetric().equals(that.getSubMetric()) : that.getSubMetric() == null;

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal rules hash alike.
        int result = originalMetric != null ? originalMetric.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + status;
        result = 31 * result + (checkRange != null ? checkRange.hashCode() : 0);
        result = 31 * result + parameters.hashCode();
        result = 31 * result + (getMetric() != null ? getMetric().hashCode() : 0);
        result = 31 * result + (getSubMetric() != null ? getSubMetric().hashCode() : 0);
        return result;
    }

    @Parcel
    public static class AlertRuleTriggerParam {
        @SerializedName("threshold")
        public Double threshold;

        @SerializedName("verb")
        public String verb;

        /**
         * Returns false for a null verb and for app_updates, kpi_spike and kpi_fall, which carry
         * no threshold.
         */
        public boolean isThresholdValid() {
            return verb != null &&
                    !verb.equals("app_updates") &&
                    !verb.equals("kpi_spike") &&
                    !verb.equals("kpi_fall");
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AlertRuleTriggerParam that = (AlertRuleTriggerParam) o;

            if (verb != null ? !verb.equals(that.verb) : that.verb != null) return false;
            // When the verb takes no threshold, the threshold is ignored: two kpi_fall params with
            // thresholds 5.0 and null are equal, and hashCode uses 0 for both.
            return !isThresholdValid() || (threshold != null ? threshold.equals(that.threshold) : that.threshold == null);
        }

        @Override
        public int hashCode() {
            int result = verb != null ? verb.hashCode() : 0;
            result = 31 * result + (isThresholdValid() && threshold != null ? threshold.hashCode() : 0);
            return result;
        }
    }
}

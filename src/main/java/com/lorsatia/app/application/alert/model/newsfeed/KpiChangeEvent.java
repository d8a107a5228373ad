/*
 * Classifies a KPI change alert by its trigger rule's condition string and by its verb, and
 * formats its filter text with a readable device name. Each predicate calls getTriggerRule() from
 * the base class and dereferences the result, so it needs an event whose trigger rule is set.
 * Number, percentage, spike, fall and threshold checks compare the condition against fixed
 * strings.
 */
package com.lorsatia.app.application.alert.model.newsfeed;

import android.content.Context;
import android.text.TextUtils;

import com.lorsatia.app.framework.filter.model.FilterFormatter;
import com.lorsatia.app.framework.metadata.Device;

/**
 * This model represents the kpi changed alerts data
 */
public class KpiChangeEvent extends ValueChangeEvent {

    private String mDevice;

    public KpiChangeEvent(NewsFeedObject feed) {
        super(feed);
        mDevice = feed.deviceCode;
    }

    /**
     * The device label comes from the device code stored at construction, not from the filter's
     * device field.
     */
    public String getFilterText(Context context) {
        FilterFormatter formatter = new FilterFormatter(context);
        String deviceDisplay = Device.getDisplayName(context, mDevice);
        return formatter.getKpiChangeFilterString(getFilter(), deviceDisplay);
    }

    /**
     * Covers change, increase and decrease by an absolute amount; no condition here overlaps with
     * isPercentageChange.
     */
    public boolean isNumberChange() {
        return "kpi_change_number".equals(getTriggerRule().getCondition()) ||
                "kpi_increase_number".equals(getTriggerRule().getCondition()) ||
                "kpi_decrease_number".equals(getTriggerRule().getCondition());
    }

    /**
     * Spike and fall conditions count as percentage changes too, so an event can satisfy both
     * isSpike and isPercentageChange.
     */
    public boolean isPercentageChange() {
        return "kpi_change_percentage".equals(getTriggerRule().getCondition()) ||
                "kpi_increase_percentage".equals(getTriggerRule().getCondition()) ||
                "kpi_decrease_percentage".equals(getTriggerRule().getCondition()) ||
                isSpike() ||
                isFall();
    }

    /**
     * Only the reviews_average_rating verb is treated as a fractional value.
     */
    public boolean isDoubleNumber() {
        return BaseAlertEvent.SupportedEvents.reviews_average_rating.name().equals(getVerb());
    }

    /**
     * Monthly when the verb is est_mau or the rule compares against the prior month or the same
     * month a year ago. TextUtils.equals accepts a null checkRange.
     */
    public boolean isMonthlyData() {
        return BaseAlertEvent.SupportedEvents.est_mau.name().equals(getVerb()) ||
                TextUtils.equals(getTriggerRule().checkRange, "prior_month") ||
                TextUtils.equals(getTriggerRule().checkRange, "year_ago_month");
    }

    public boolean isRevenueChange() {
        return BaseAlertEvent.SupportedEvents.est_revenue.name().equals(getVerb());
    }

    public boolean isSpike() {
        return "kpi_spike".equals(getTriggerRule().getCondition());
    }

    public boolean isFall() {
        return "kpi_fall".equals(getTriggerRule().getCondition());
    }

    public boolean isGreaterThan() {
        return "kpi_greater_than".equals(getTriggerRule().getCondition());
    }

    public boolean isLessThan() {
        return "kpi_less_than".equals(getTriggerRule().getCondition());
    }
}

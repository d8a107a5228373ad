/*
 * Holds one alert definition: what it watches, its trigger rules, and its notification and
 * advanced settings. Gson fills it from JSON by the @SerializedName keys, and Parceler carries it
 * across Parcels through the matching wrapper. Both constructors create the nested objects and an
 * empty rule list, and the type checks and setSelectedMarketCode read subscriptionObj without a
 * null check, so they rely on it staying set. equals and hashCode compare only the alert's
 * configuration, and copy builds a separate object graph through a JSON round trip.
 */
package com.lorsatia.app.application.alert.model.alerts;

import com.lorsatia.app.framework.utils.Json2ObjectHelper;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class AlertSetting {
    @SerializedName("id")
    public Long id;

    @SerializedName("name")
    public String name;

    @SerializedName("user_id")
    public Long userId;

    @SerializedName("status")
    public int status;

    @SerializedName("notifications")
    public int notifications;

    @SerializedName("subscription_object")
    public AlertSubscriptionObject subscriptionObj;

    @SerializedName("trigger_rules")
    public List<AlertTriggerRule> triggerRule;

    @SerializedName("notification_settings")
    public AlertNotificationSetting notificationSetting;

    @SerializedName("last_triggered_time")
    public Date lastTriggeredTime;

    @SerializedName("advanced_options")
    public AlertAdvanceOption advanceOption;

    /**
     * Gson builds instances through this no-arg constructor, so fields missing from the JSON keep
     * the defaults set by init.
     */
    public AlertSetting() {
        init();
    }

    public AlertSetting(String name) {
        init();
        this.name = name;
    }

    private void init() {
        subscriptionObj = new AlertSubscriptionObject();
        triggerRule = new ArrayList<>();
        notificationSetting = new AlertNotificationSetting();
        advanceOption = new AlertAdvanceOption();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof AlertSetting))
            return false;

        AlertSetting setting = (AlertSetting) o;
        if (notifications != setting.notifications)
            return false;
        if (subscriptionObj != null ? !subscriptionObj.equals(setting.subscriptionObj) : setting.subscriptionObj != null)
            return false;
        if (triggerRule != null ? !triggerRule.equals(setting.triggerRule) : setting.triggerRule != null)
            return false;
        if (notificationSetting != null ? !notificationSetting.equals(setting.notificationSetting) : setting.notificationSetting != null)
            return false;

        return (advanceOption != null ? advanceOption.equals(setting.advanceOption) : setting.advanceOption == null);
    }

    @Override
    public int hashCode() {
        int result = notifications;
        result = 31 * result + (triggerRule != null ? triggerRule.hashCode() : 0);
        result = 31 * result + (notificationSetting != null ? notificationSetting.hashCode() : 0);
        result = 31 * result + (advanceOption != null ? advanceOption.hashCode() : 0);
        return result;
    }

    /**
     * Delegates to notificationSetting.verifyEmail and does nothing when notificationSetting is
     * null.
     */
    public void adjustSetting() {
        if (notificationSetting != null) {
            notificationSetting.verifyEmail();
        }
    }

    /**
     * Each type check calls equals on the constant, so a null objectType gives false, but
     * subscriptionObj itself must be non-null.
     */
    public boolean isAppGroupAlert() {
        return AlertSubscriptionObject.OBJECT_TYPE_APP_GROUP.equals(subscriptionObj.objectType);
    }

    public boolean isMarketAlert() {
        return AlertSubscriptionObject.OBJECT_TYPE_MARKET.equals(subscriptionObj.objectType);
    }

    public boolean isSingleAppAlert() {
        return AlertSubscriptionObject.OBJECT_TYPE_APP.equals(subscriptionObj.objectType);
    }

    public boolean isUnifiedAppAlert() {
        return AlertSubscriptionObject.OBJECT_TYPE_UNIFIED_APP.equals(subscriptionObj.objectType);
    }

    /**
     * Replaces markets with an immutable one-element list, so later add calls on that list fail;
     * objectId becomes 0 for "ios" and 1 for "google-play", and any other code leaves it as it
     * was.
     */
    public void setSelectedMarketCode(String marketCode) {
        subscriptionObj.conditions.markets = Collections.singletonList(marketCode);
        if ("ios".equals(marketCode)) {
            subscriptionObj.conditions.objectId = 0;
        } else if ("google-play".equals(marketCode)) {
            subscriptionObj.conditions.objectId = 1;
        }
    }

    /**
     * Serializes to JSON and parses the result with the shared Gson, so the copy shares no nested
     * objects or lists with the original.
     */
    public AlertSetting copy() {
        String json = Json2ObjectHelper.getGson().toJson(this);
        return Json2ObjectHelper.getGson().fromJson(json, AlertSetting.class);
    }
}

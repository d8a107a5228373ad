/*
 * Gson-mapped item of a news feed describing one alert occurrence: the object id, a verb naming
 * the event kind, chart and location context, old and new values, trigger rule, data points,
 * review counts and optional nested objects. Event classes in this package copy these fields in
 * their constructors. isSupportedEvent reports whether the verb names one of
 * BaseAlertEvent.SupportedEvents.
 */
package com.lorsatia.app.application.alert.model.newsfeed;

import com.lorsatia.app.application.alert.model.alerts.AlertDetailData;
import com.lorsatia.app.application.alert.model.alerts.AlertSubscriptionObject;
import com.lorsatia.app.application.alert.model.alerts.AlertTriggerRule;
import com.lorsatia.app.framework.model.ChangeValue;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedObject {

    @SerializedName("obj_id")
    public String objId;
    @SerializedName("date")
    public long date;
    @SerializedName("prev_date")
    public long prevDate;
    @SerializedName("verb")
    public String verb;
    @SerializedName("country_code")
    public String countryCode;
    @SerializedName("category_platform")
    public String categoryPlatform;
    @SerializedName("category_feed_code")
    public String feed;
    @SerializedName("category_path")
    public String category;
    @SerializedName("device_code")
    public String deviceCode;
    /**
     * Both values start as empty ChangeValue objects. When the JSON omits the key, Gson keeps
     * these initialisers because it can use the no-argument constructor.
     */
    @SerializedName("old_value")
    public ChangeValue oldValue = new ChangeValue();
    @SerializedName("new_value")
    public ChangeValue newValue = new ChangeValue();
    @SerializedName("trigger_rule")
    public AlertTriggerRule triggerRule;
    @SerializedName("release_notes")
    public String releaseNote;
    /**
     * May be null. getDetailData hides that, while NewsFeedDetail reads this field directly and
     * checks for null itself.
     */
    @SerializedName("data_point")
    public List<AlertDetailData> dataPoints;
    @SerializedName("user_alert")
    public UserAlert mUserAlert;

    @SerializedName("subscription_object")
    public AlertSubscriptionObject subscriptionObject;

    // The final display ranking for current newsFeedObject
    @SerializedName("rank_depth")
    public int rankDepth;

    @SerializedName("extras")
    public NewsFeedObjExtra extras;

    // reviews Only Ext
    @SerializedName("star_5_count")
    public int start5Count;
    @SerializedName("star_4_count")
    public int start4Count;
    @SerializedName("star_3_count")
    public int start3Count;
    @SerializedName("star_2_count")
    public int start2Count;
    @SerializedName("star_1_count")
    public int start1Count;
    @SerializedName("language_code")
    public String languageCode;

    /**
     * Returns a new empty list on each call when dataPoints is null, so additions to that list are
     * not kept.
     */
    public List<AlertDetailData> getDetailData() {
        return dataPoints != null ? dataPoints : new ArrayList<>();
    }

    /**
     * Scans SupportedEvents by index; a null verb matches nothing and returns false.
     */
    public boolean isSupportedEvent() {
        for (int i = 0; i < BaseAlertEvent.SupportedEvents.values().length; i++) {
            // Uses equals, so only a verb that matches a SupportedEvents name exactly counts.
            if (BaseAlertEvent.SupportedEvents.values()[i].name().equals(verb)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wrapper for related feed objects that DetailDataChangeEvent searches by objId for data
     * points.
     */
    public static class NewsFeedObjExtra {

        @SerializedName("objs")
        public List<NewsFeedObject> objs;
    }

    /**
     * Only the id of the user_alert object is mapped.
     */
    public static class UserAlert {
        @SerializedName("id")
        public long id;
    }

}

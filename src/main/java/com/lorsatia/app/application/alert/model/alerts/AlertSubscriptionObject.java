/*
 * Describes what an alert subscribes to: an objectType drawn from the OBJECT_TYPE constants, and a
 * nested AlertRuleObjectCondition listing markets, feeds, launch-age values, countries,
 * categories, a rank position and an objectId. Gson maps both classes from JSON through their
 * @SerializedName keys, and Parceler carries them through the matching wrappers. equals and
 * hashCode in both classes compare filter content and leave out the id fields. AlertSetting's own
 * equality depends on them.
 */
package com.lorsatia.app.application.alert.model.alerts;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class AlertSubscriptionObject {
    /**
     * Values stored in objectType; AlertSetting's four type checks each compare objectType with
     * one of these.
     */
    public static final String OBJECT_TYPE_APP = "app";
    public static final String OBJECT_TYPE_APP_GROUP = "app_group";
    public static final String OBJECT_TYPE_UNIFIED_APP = "unified_app";
    public static final String OBJECT_TYPE_MARKET = "market";

    /**
     * Marker annotation applied to objectType; it declares no members.
     */
    public @interface OBJECT_TYPE {

    }

    /**
     * A primitive long, so it stays 0 when the JSON omits it; equals and hashCode leave it out.
     */
    @SerializedName("id")
    public long id;

    @SerializedName("object_type")
    public
    @OBJECT_TYPE
    String objectType;

    @SerializedName("conditions")
    public AlertRuleObjectCondition conditions;

    /**
     * conditions starts non-null, so AlertSetting.setSelectedMarketCode can write into it on a
     * newly built object.
     */
    public AlertSubscriptionObject() {
        conditions = new AlertRuleObjectCondition();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Because equality compares getClass, an instance of a subclass never equals an instance
        // of this class.
        if (o == null || getClass() != o.getClass())
            return false;

        AlertSubscriptionObject that = (AlertSubscriptionObject) o;

        // Two subscriptions with different ids but the same objectType and conditions compare
        // equal.
        if (objectType != null ? !objectType.equals(that.objectType) : that.objectType != null)
            return false;
        return (conditions != null) ? conditions.equals(that.conditions) : that.conditions == null;
    }

    @Override
    public int hashCode() {
        int result = (objectType != null ? objectType.hashCode() : 0);
        // Combines the same two fields that equals compares, so equal objects hash alike.
        result = 31 * result + (conditions != null ? conditions.hashCode() : 0);
        return result;
    }

    @Parcel
    public static class AlertRuleObjectCondition {
        public static final int RANK_POSITION_10 = 10;
        public static final int RANK_POSITION_25 = 25;
        public static final int RANK_POSITION_50 = 50;
        public static final int RANK_POSITION_100 = 100;
        public static final int RANK_POSITION_250 = 250;
        /**
         * Fixed, unmodifiable list of the five rank choices in ascending order: 10, 25, 50, 100,
         * 250.
         */
        public static final List<Integer> RANK_POSITION_OPTIONS = Collections.unmodifiableList(Arrays.asList(
                RANK_POSITION_10, RANK_POSITION_25, RANK_POSITION_50, RANK_POSITION_100, RANK_POSITION_250));

        public @interface RANK_POSITION {

        }

        /**
         * Bounds 0 to 10000 for days-since-launch values; nothing in this class checks values
         * against them.
         */
        public static final int MINIMUM_DAYS_SINCE_LAUNCH = 0;
        public static final int MAXIMUM_DAYS_SINCE_LAUNCH = 10000;

        @SerializedName("market_codes")
        public List<String> markets;

        @SerializedName("feed_codes")
        public List<String> feeds;

        @SerializedName("days_since_launch")
        public List<Integer> daysSinceLaunch;

        @SerializedName("country_codes")
        public List<String> countries;

        @SerializedName("category_ids")
        public List<Long> categories;

        /**
         * Boxed, so an absent rank position stays null rather than 0.
         */
        @SerializedName("rank_position")
        public Integer rankPosition;

        /**
         * A primitive long defaulting to 0; it is left out of equals and hashCode, so conditions
         * that differ only in objectId compare equal.
         */
        @SerializedName("object_id")
        public long objectId;

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            AlertRuleObjectCondition objectCondition = (AlertRuleObjectCondition) o;
            if (countries != null ? !countries.equals(objectCondition.countries) : objectCondition.countries != null)
                return false;
            if (markets != null ? !markets.equals(objectCondition.markets) : objectCondition.markets != null)
                return false;
            if (categories != null ? !categories.equals(objectCondition.categories) : objectCondition.categories != null)
                return false;
            if (feeds != null ? !feeds.equals(objectCondition.feeds) : objectCondition.feeds != null)
                return false;
            if (rankPosition != null ? !rankPosition.equals(objectCondition.rankPosition) : objectCondition.rankPosition != null)
                return false;
            return (daysSinceLaunch != null) ? daysSinceLaunch.equals(objectCondition.daysSinceLaunch) : objectCondition.daysSinceLaunch == null;
        }

        @Override
        public int hashCode() {
            int result = (countries != null ? countries.hashCode() : 0);
            result = 31 * result + (markets != null ? markets.hashCode() : 0);
            result = 31 * result + (categories != null ? categories.hashCode() : 0);
            result = 31 * result + (feeds != null ? feeds.hashCode() : 0);
            result = 31 * result + (rankPosition != null ? rankPosition.hashCode() : 0);
            result = 31 * result + (daysSinceLaunch != null ? daysSinceLaunch.hashCode() : 0);
            return result;
        }
    }
}

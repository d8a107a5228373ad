/*
 * One dated data point of an app's usage history. A custom Gson deserializer tolerates missing or
 * unparsable numbers. Items sort by date, and getNumberForKey picks a metric by its est_ key so
 * callers can select a series by name.
 */
package com.lorsatia.app.application.intelligence.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

public class UsageAppHistoryItem implements Comparable<UsageAppHistoryItem> {
    /**
     * Kept in step with localDateTime, which every setter here sets to midnight of this date.
     */
    public LocalDate date;
    @SerializedName ("usage_penetration")
    public float usagePenetration;
    @SerializedName ("install_penetration")
    public float installPenetration;
    @SerializedName ("open_rate")
    public float openRate;
    @SerializedName ("active_users")
    public long activeUsers;
    public String country;
    public String device;
    public LocalDateTime localDateTime;

    /**
     * An unknown key yields the Integer 0. activeUsers comes back boxed as a Long, and the other
     * metrics as Float.
     */
    Number getNumberForKey(String key) {
        switch (key) {
            case "est_open_rate":
                return openRate;
            case "est_average_active_users":
                return activeUsers;
            case "est_usage_penetration":
                return usagePenetration;
            case "est_install_penetration":
                return installPenetration;
        }
        return 0;
    }

    public UsageAppHistoryItem() {}

    /**
     * Used for gap-filling items: every metric stays 0, and country and device stay null.
     */
    public UsageAppHistoryItem(LocalDate date) {
        this.date = date;
        this.localDateTime = date.toLocalDateTime(LocalTime.MIDNIGHT);
    }

    @Override
    public int compareTo(UsageAppHistoryItem another) {
        return date.compareTo(another.date);
    }

    public static class UsageAppHistoryItemDeserializer implements JsonDeserializer<UsageAppHistoryItem> {

        /**
         * Returns 0 rather than null when the key is absent or its value cannot be parsed as a
         * float. Values are read as strings, so both "12.5" and 12.5 give 12.5f. A JSON null or
         * "abc" lands in the catch and gives 0.
         */
        private float getAsFloatOrNull(JsonObject obj, String key) {
            if (obj.has(key)) {
                JsonElement value = obj.get(key);
                try {
                    return Float.parseFloat(value.getAsString());
                } catch (Exception e) {
                    return 0;
                }
            }
            return 0;
        }

        @Override
        public UsageAppHistoryItem deserialize(JsonElement json, Type type,
                                               JsonDeserializationContext context) throws JsonParseException {
            UsageAppHistoryItem item = new UsageAppHistoryItem();

            JsonObject obj = json.getAsJsonObject();

            // country and device remain null when their keys are absent.
            if (obj.has("country")) {
                item.country = obj.get("country").getAsString();
            }
            if (obj.has("device")) {
                item.device = obj.get("device").getAsString();
            }
            if (obj.has("date")) {
                // LocalDate.parse expects an ISO date such as 2020-01-31. A malformed date is not
                // caught here and aborts deserialization.
                item.date = LocalDate.parse(obj.get("date").getAsString());
                item.localDateTime = item.date.toLocalDateTime(LocalTime.MIDNIGHT);
            }

            item.usagePenetration = getAsFloatOrNull(obj, "usage_penetration");
            item.installPenetration = getAsFloatOrNull(obj, "install_penetration");
            item.openRate = getAsFloatOrNull(obj, "open_rate");
            // The value is parsed as a float and then truncated, so "1234.9" becomes 1234. Counts
            // above 2^24 are first rounded to float precision.
            item.activeUsers = (long) getAsFloatOrNull(obj, "active_users");

            return item;
        }
    }
}

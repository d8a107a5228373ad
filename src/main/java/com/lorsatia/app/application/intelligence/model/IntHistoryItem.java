/*
 * Holds one dated estimate from a history feed, parsed field by field from JSON by its nested
 * deserializer. Fields absent from the object keep their defaults of null, 0 or false. The date is
 * kept in three forms: the server text, a Date, and a Joda LocalDateTime, which chart code uses to
 * key points.
 */
package com.lorsatia.app.application.intelligence.model;

import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.utils.LogHelper;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;

import org.joda.time.LocalDateTime;

public class IntHistoryItem {

    public String country;

    public String device;

    public Date date;

    @SerializedName("date")
    public String dateString;

    public LocalDateTime localDateTime;

    public String feed;

    public long estimate;

    /**
     * True only when the estimate parsed as a whole number, which tells a real zero from a missing
     * one.
     */
    public boolean estimateAvailable;

    public static class IntHistoryItemDeserializer implements JsonDeserializer<IntHistoryItem> {

        @Override
        public IntHistoryItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            IntHistoryItem storeHistory = new IntHistoryItem();
            JsonObject jsObj = json.getAsJsonObject();

            if (jsObj.has("country")) {
                String country = jsObj.get("country").getAsString();
                storeHistory.country = country;
            }

            if (jsObj.has("device")) {
                String device = jsObj.get("device").getAsString();
                storeHistory.device = device;
            }

            if (jsObj.has("feed")) {
                String feed = jsObj.get("feed").getAsString();
                storeHistory.feed = feed;
            }

            // An unparseable date falls back to the current time (see getDateFromServer), so the
            // item is still dated.
            if (jsObj.has("date")) {
                String dateString = jsObj.get("date").getAsString();
                Date date = getDateFromServer(dateString);
                storeHistory.dateString = dateString;
                storeHistory.date = date;
                storeHistory.localDateTime = LocalDateTime.fromDateFields(date);
            }

            // A JSON null estimate is skipped, leaving estimate at 0 and estimateAvailable false.
            if (jsObj.has("estimate") && !jsObj.get("estimate").isJsonNull()) {
                String estimateString = jsObj.get("estimate").getAsString();
                // In case the estimate value from the server is (null) or a wrong constant
                try {
                    // Only whole numbers parse: "1200" gives 1200, while "12.5" or any other text
                    // goes to the catch and marks the estimate unavailable.
                    storeHistory.estimate = Long.parseLong(estimateString);
                storeHistory.estimateAvailable = true;
                } catch (NullPointerException | NumberFormatException e) {
                    storeHistory.estimate = 0;
                    storeHistory.estimateAvailable = false;
                }
            }

            return storeHistory;
        }

        private static Date getDateFromServer(String dateToConvert) {
            Date date;
            try {
                date = FormatUtils.parseDate(dateToConvert);
            } catch (ParseException e) {
                LogHelper.logError(e);
                // On a ParseException the error is logged and the item is dated now, instead of
                // failing the whole response.
                date = new Date();
            }

            return date;
        }
    }
}

/*
 * Builds RankHistoryModelItem objects from JSON for Gson. The string fields are read leniently as
 * null when absent or not primitive, and "free" and "paid" feeds become "downloads" so they line
 * up with RankHistoryModel's lookups. The "ranks" object becomes an ordered TreeMap: each key is
 * an ISO date, and its value is either one number, taken as that day's rank at midnight, or an
 * array of hourly ranks where index i lands at hour i.
 */
package com.lorsatia.app.application.storestates.rank.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

public class RankHistoryModelItemDeserializer implements JsonDeserializer<RankHistoryModelItem> {
    /**
     * Gives null for a missing key and for objects, arrays and JSON null, none of which are
     * primitives.
     */
    private String getAsStringOrNull(JsonObject jsonObject, String element) {
        String ret = null;
        if (jsonObject.has(element)) {
            JsonElement jsonElement = jsonObject.get(element);
            if (jsonElement.isJsonPrimitive()) {
                ret = jsonElement.getAsString();
            }
        }
        return ret;
    }

    /**
     * Parses each element's JSON text, so elements must be bare numbers; a quoted string would
     * fail with NumberFormatException.
     */
    public static List<Integer> toList(JsonArray array) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < array.size(); ++i) {
            list.add(Integer.parseInt(array.get(i).toString()));
        }
        return list;
    }

    @Override
    public RankHistoryModelItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        RankHistoryModelItem item = new RankHistoryModelItem();
        JsonObject jsonObject = json.getAsJsonObject();

        item.interval = getAsStringOrNull(jsonObject, "interval");
        item.category = getAsStringOrNull(jsonObject, "category");
        item.country = getAsStringOrNull(jsonObject, "country");
        String feed = getAsStringOrNull(jsonObject, "feed");
        if (feed != null && (feed.equals("free") || feed.equals("paid"))) {
            feed = "downloads";
        }
        item.feed = feed;

        // "ranks" must be present and be an object; a missing key makes get return null and the
        // next call throws.
        JsonObject rankValue = jsonObject.get("ranks").getAsJsonObject();
        item.dateRankMap = new TreeMap<>();
        Set<Map.Entry<String, JsonElement>> entrySet = rankValue.entrySet();
        for (Map.Entry<String, JsonElement> entry : entrySet) {
            // Keys must be ISO dates, otherwise LocalDate.parse throws IllegalArgumentException.
            LocalDate date = LocalDate.parse(entry.getKey());
            JsonElement element = entry.getValue();
            if (element instanceof JsonArray) {
                LocalDateTime dayStartTime = date.toLocalDateTime(LocalTime.MIDNIGHT);
                for (JsonElement hourRank: ((JsonArray)element)) {
                    // Ranks of zero or less are skipped, but the hour still advances, so [3, 0, 5]
                    // gives 00:00 to 3 and 02:00 to 5.
                    if (hourRank.getAsInt() > 0) {
                        item.dateRankMap.put(dayStartTime, hourRank.getAsInt());
                    }
                    dayStartTime = dayStartTime.plusHours(1);
                }
            } else {
                // Any value that is not an array must be a JSON primitive, or this cast throws
                // ClassCastException.
                item.dateRankMap.put(date.toLocalDateTime(LocalTime.MIDNIGHT), ((JsonPrimitive) element).getAsInt());
            }
        }
        return item;
    }
}

/*
 * Holds one changed value decoded from JSON in one of three shapes: a plain string, a map of
 * string lists, or a map of screenshot item lists. The nested deserializer picks the shape and
 * fills at most one field, leaving the others null.
 */
package com.lorsatia.app.framework.model;

import com.lorsatia.app.framework.utils.Json2ObjectHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChangeValue {
    public String value;
    public Map<String, List<String>> valueMap;
    public Map<String, List<ScreenShotChangeItem>> screenShotsMap;

    public static class ChangeValueDeserializer implements JsonDeserializer<ChangeValue> {
        @Override
        public ChangeValue deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            ChangeValue changeValue = new ChangeValue();
            if (json.isJsonPrimitive()) {
                changeValue.value = json.getAsString();
            } else if (json.isJsonObject()) {
                JsonObject jsonObj = json.getAsJsonObject();
                Iterator<Map.Entry<String, JsonElement>> iter = jsonObj.entrySet().iterator();
                // Only the first entry is inspected, and the whole object is then decoded as one
                // map type, so every entry must match it. Example: {"a":["x"]} fills valueMap,
                // while an array of objects fills screenShotsMap.
                if (iter.hasNext()) {
                    JsonElement elem = iter.next().getValue();
                    // An empty first array, a non-array first value or an empty object leaves all
                    // three fields null, as does a JSON array at the top level.
                    if (elem.isJsonArray() && elem.getAsJsonArray().size() > 0) {
                        JsonArray arr = elem.getAsJsonArray();
                        // the type of the first array item decides between plain strings and screenshot items
                        JsonElement first = arr.get(0);
                        if (first.isJsonPrimitive()) {
                            changeValue.valueMap = Json2ObjectHelper.getGson().fromJson(json,
                                    new TypeToken<Map<String, List<String>>>() {
                                    }.getType());
                        } else if (first.isJsonObject()) {
                            changeValue.screenShotsMap = Json2ObjectHelper.getGson().fromJson(json,
                                    new TypeToken<Map<String, List<ScreenShotChangeItem>>>() {
                                    }.getType());
                        }
                    }
                }
            }
            return changeValue;
        }

    }
}

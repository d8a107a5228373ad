/*
 * Holds one point of time and value, built from a two-element JSON array by the nested Gson
 * deserializer.
 */
package com.lorsatia.app.application.alert.model.alerts;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class AlertDetailData {

  public long time;
  public double value;

  public static class RankDataDeserializer implements JsonDeserializer<AlertDetailData> {

    @Override
    public AlertDetailData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
      JsonArray rankDataArray = json.getAsJsonArray();
      AlertDetailData rankData = new AlertDetailData();
      // Accepts only an array of exactly two elements. For example [1500, null] gives time 1500
      // and value 0.0, while an array of any other length yields null instead of an object.
      if (rankDataArray != null && rankDataArray.size() == 2) {
        rankData.time = rankDataArray.get(0).getAsLong();
        rankData.value = rankDataArray.get(1) instanceof JsonNull ? 0 : rankDataArray.get(1).getAsDouble();
        return rankData;
      }

      return null;
    }
  }
}

/*
 * Gson-serialized request body holding a list of product entries, each with an id, a market and a
 * boolean written under the JSON key "is_an".
 */
package com.lorsatia.app.application.favorites.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FavoriteMigrateRequest {
    public List<RequestData> products = new ArrayList<>();

    public static class RequestData {
        public String id;
        public String market;

        @SerializedName(value = "is_an")
        public boolean isAN;
    }
}

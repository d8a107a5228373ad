/*
 * A Gson request body that sends a products array of id and market pairs; callers append
 * RequestData entries to the list, which starts empty.
 */
package com.lorsatia.app.application.dna.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DnaRequest {

    @SerializedName("products")
    public List<RequestData> mAppList = new ArrayList<>();

    public static class RequestData {
        public String id;
        public String market;
    }
}

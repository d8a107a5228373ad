/*
 * Wraps any value so that Gson serializes it under a single "query" key.
 */
package com.lorsatia.app.framework.model;

import com.google.gson.annotations.SerializedName;

public class QueryParameter<T> {
    @SerializedName(value = "query")
    public T mParameter;

    public QueryParameter(T parameter) {
        mParameter = parameter;
    }
}

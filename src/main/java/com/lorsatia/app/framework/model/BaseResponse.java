package com.lorsatia.app.framework.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The v2 API's envelope: the payload comes as the "data" array.
 */
public class BaseResponse<T> {
    @SerializedName("data")
    private List<T> data;

    public T getFirstData() {
        return data.get(0);
    }
}

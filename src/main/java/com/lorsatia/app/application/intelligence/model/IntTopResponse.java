/*
 * Generic bean for a top-list response, in which JSON fields give the date range, granularity,
 * device and market, and list holds rows of the subclass's type T. The getters parse the dates and
 * expand the device into the codes that products carry.
 */
package com.lorsatia.app.application.intelligence.model;

import android.text.TextUtils;

import com.lorsatia.app.framework.utils.FormatUtils;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IntTopResponse<T> {
    @SerializedName("start_date")
    public String startDate;

    @SerializedName("end_date")
    public String endDate;

    public String granularity;
    public String device;
    public String market;

    @SerializedName("list")
    public List<T> list;

    /**
     * Falls back to the current time when the string does not parse, so the result is never null
     * from a parse failure.
     */
    public Date getStartDate() {
        try {
            return FormatUtils.parseDate(startDate);
        } catch (ParseException e) {
            return new Date();
        }
    }

    public Date getEndDate() {
        try {
            return FormatUtils.parseDate(endDate);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /**
     * The device ios expands to the iphone and ipad codes; any other value, null included, passes
     * through as the single code.
     */
    protected List<String> getDeviceCodes() {
        List<String> codes = new ArrayList<>();
        if (TextUtils.equals(device, "ios")) {
            codes.add(IntHistoryResponse.DEVICE_IPHONE);
            codes.add(IntHistoryResponse.DEVICE_IPAD);
        } else {
            codes.add(device);
        }
        return codes;
    }

}

/*
 * One page of timeline events read from the JSON key "data". The paging fields are inherited from
 * NextPrevPaginationData.
 */
package com.lorsatia.app.application.storestates.details.model;

import com.lorsatia.app.framework.model.NextPrevPaginationData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimeLineResponse extends NextPrevPaginationData {
    /* JsonProperties */
    @SerializedName("data")
    public List<TimeLineEvent> events;

}

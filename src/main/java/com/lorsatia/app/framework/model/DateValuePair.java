/*
 * One dated numeric value, the input point type for LineChartModel.
 */
package com.lorsatia.app.framework.model;

import org.joda.time.LocalDateTime;

public interface DateValuePair {
    LocalDateTime getDate();

    Number getValue();
}

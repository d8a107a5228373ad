/*
 * Lets a calendar view register the listener that receives selected LocalDate values.
 */
package com.lorsatia.app.framework.view.calendarlistview;

import org.joda.time.LocalDate;

public interface CalendarController {
    void setOnDateSelectedListener(CalendarAdapter.OnDateSelectedListener<LocalDate> onDateSelectedListener);
}

/*
 * An Entry of type DATE_RANGE that holds start and end strings and has no display name.
 */
package com.lorsatia.app.framework.metadata;

import org.parceler.Parcel;

@Parcel
public class DateRange extends Entry {
    public String startDate;
    public String endDate;

    public DateRange() {
    }

    public DateRange(String startDate, String endDate) {
        super(EntryType.DATE_RANGE);
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public String getKey() {
        // A missing side becomes the text "null". For example, start "S" with no end gives the key
        // "Snull".
        return (startDate == null ? "null" : startDate) + (endDate == null ? "null" : endDate);
    }

}

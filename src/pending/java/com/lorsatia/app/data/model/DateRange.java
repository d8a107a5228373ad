/*
 * Filter entry of type DATE_RANGE that holds start and end date strings. It can be parcelled and
 * is keyed by both ends.
 */
package com.lorsatia.app.data.model;

import android.os.Parcel;

public class DateRange extends Entry {
    public static final Creator<DateRange> CREATOR = new Creator<DateRange>() {
        @Override
        public DateRange createFromParcel(Parcel source) {
            return new DateRange(source);
        }

        @Override
        public DateRange[] newArray(int size) {
            return new DateRange[size];
        }
    };
    public String endDate;
    public String startDate;

    public DateRange(String startDate, String endDate) {
        super(EntryType.DATE_RANGE);
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Reads the inherited id first and then the start and end, the same order writeToParcel writes
     * them.
     */
    DateRange(Parcel in) {
        super(EntryType.DATE_RANGE);
        super.readFromParcel(in);
        this.startDate = in.readString();
        this.endDate = in.readString();
    }

    @Override
    public String getKey() {
        // Joins both ends with no separator and writes a null end as the text null; a start of a
        // with no end gives the key anull.
        return (this.startDate == null ? "null" : this.startDate) + (this.endDate == null ? "null" : this.endDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
    }
}

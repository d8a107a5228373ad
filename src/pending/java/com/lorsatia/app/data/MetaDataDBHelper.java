/*
 * Builds SQL INSERT text for metadata entries and rebuilds entries from query cursors by
 * reflection. Date ranges use the date_range table with start and end dates. Every other entry
 * goes to a table named after the given EntryType, with value and display name.
 */
package com.lorsatia.app.data;

import android.database.Cursor;

import com.lorsatia.app.exception.CriteriaException;
import com.lorsatia.app.data.model.DateRange;
import com.lorsatia.app.data.model.DisplayableEntry;
import com.lorsatia.app.data.model.Entry;
import com.lorsatia.app.data.model.EntryType;

import java.lang.reflect.Constructor;

public class MetaDataDBHelper {

    public static String getEntryInsertionSql(EntryType type, Entry entry) {
        StringBuilder sql = new StringBuilder();
        // Branches on the entry's own type, while the default branch takes its table name from the
        // type argument, so the two must agree.
        switch (entry.getType()) {
            case DATE_RANGE :
                DateRange dateRange = (DateRange) entry;
                sql.append("INSERT INTO ")
                        .append("date_range")
                        .append("(id,'start_date',end_date) VALUES (")
                        .append(dateRange.id).append(",\"")
                        .append(escape(dateRange.startDate)).append("\",\"")
                        .append(escape(dateRange.endDate)).append("\");");
                break;
            default:
                DisplayableEntry displayableEntry = (DisplayableEntry) entry;
                sql.append("INSERT INTO ")
                        .append(type.toString())
                        .append("(id,'value',display_name) VALUES (")
                        .append(displayableEntry.id).append(",\"")
                        .append(escape(displayableEntry.value)).append("\",\"")
                        .append(escape(displayableEntry.displayName)).append("\");");
        }
        return sql.toString();
    }

    // Doubles quote characters so a value cannot break out of its quoted SQL literal
    private static String escape(String value) {
        return value == null ? null : value.replace("\"", "\"\"");
    }

    public static Entry getEntryFromCursor(EntryType type, Cursor cursor) throws CriteriaException {
        // The constructor comes from EntryHelper for the requested type. DATE_RANGE is built from
        // (start_date, end_date) and every other type from (display_name, value), the same
        // argument order MetaDataParser uses.
        Constructor constructor = EntryHelper.getTypedConstructor(type);
        Entry entry;
        try {
            switch (type) {
                case DATE_RANGE:
                    entry = (Entry) constructor.newInstance(
                            cursor.getString(cursor.getColumnIndex("start_date")),
                            cursor.getString(cursor.getColumnIndex("end_date")));
                    break;
                default:
                    entry = (Entry) constructor.newInstance(
                            cursor.getString(cursor.getColumnIndex("display_name")),
                            cursor.getString(cursor.getColumnIndex("value")));
                    break;
            }
        } catch (Exception e) {
            // Any failure while reading the columns or constructing the entry becomes a
            // CriteriaException, and the original cause is dropped.
            throw new CriteriaException("Can't generate new object from cursor.");
        }

        // The id is read separately and set after construction, because the constructors are
        // called with two strings only.
        entry.setId(cursor.getInt(cursor.getColumnIndex("id")));
        return entry;
    }

}

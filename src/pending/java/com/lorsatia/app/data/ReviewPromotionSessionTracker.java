/*
 * Keeps a short history of foreground session times in shared preferences, stored as formatted
 * timestamps joined into one string. track inserts the current time in sorted position unless it
 * lies within five minutes of a neighbouring record, trims the list to the ten newest and writes
 * it back. getSortedSessionRecord parses the string in stored order, relying on addSessionRecord
 * to have kept it sorted.
 */
package com.lorsatia.app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsatia.app.util.ErrorLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReviewPromotionSessionTracker {
    private static final String PREFERENCE_FILE = "lorsatia_review_promotion";
    private static final String SESSION_RECORD = "session_record";
    /**
     * Second precision, so milliseconds are lost once a record is written and read back.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd_HH:mm:ss";
    /**
     * Serves both as the split regex and as the literal text written between records, so after
     * splitting every entry but the last ends with a backslash; DateFormat.parse reads only the
     * leading date and ignores the trailing character.
     */
    private static final String DATE_FORMAT_SPLIT = "\\|";
    private static final int MAX_SESSION_SIZE = 10;
    /**
     * 300,000 ms (5 minutes).
     */
    private static final int MIN_SESSION_INTERVAL = 300000;


    public void track(Context context) {
        Calendar now = Calendar.getInstance();
        addSessionRecord(context, now);
    }

    public List<Calendar> getSortedSessionRecord(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        String sessionRecordString = pref.getString(SESSION_RECORD, "");
        // An empty preference splits into one empty string, which fails to parse and is logged,
        // giving an empty list.
        String[] sessionRecords = sessionRecordString.split(DATE_FORMAT_SPLIT);
        SimpleDateFormat dataFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        List<Calendar> sessionRecordList = new ArrayList<>(sessionRecords.length);

        for (String sessionRecordStr : sessionRecords) {
            try {
                Date date = dataFormat.parse(sessionRecordStr);
                Calendar sessionRecord = Calendar.getInstance();
                sessionRecord.setTime(date);
                sessionRecordList.add(sessionRecord);
            } catch (ParseException e) {
                ErrorLogger.log(e);
            }

        }

        return sessionRecordList;
    }

    private void addSessionRecord(Context context, Calendar newRecord) {
        List<Calendar> sortedSessionRecord = getSortedSessionRecord(context);
        int idx = 0;
        // Stops at the first record strictly later than the new one, so the insertion point falls
        // after any equal timestamps.
        while (idx < sortedSessionRecord.size() && !sortedSessionRecord.get(idx).after(newRecord)) {
            idx++;
        }
        // Example: with a stored record at 10:00:00, a new one at 10:04:00 is 240,000 ms away, at
        // most 300,000, so it is dropped; one at 10:06:00 is 360,000 ms away and is inserted.
        if (!(idx != sortedSessionRecord.size() && sortedSessionRecord.get(idx).getTimeInMillis() - newRecord.getTimeInMillis() <= MIN_SESSION_INTERVAL)) { // not too close to the next record
            if (!(idx != 0 && newRecord.getTimeInMillis() - sortedSessionRecord.get(idx - 1).getTimeInMillis() <= MIN_SESSION_INTERVAL)) { // not too close to the previous record
                sortedSessionRecord.add(idx, newRecord);
            }
        }

        // The front of the list holds the oldest records.
        while (sortedSessionRecord.size() > MAX_SESSION_SIZE) {
            sortedSessionRecord.remove(0);
        }

        // The list is written back even when nothing was inserted.
        setSessionRecord(context, sortedSessionRecord);
    }

    private void setSessionRecord(Context context, List<Calendar> sessionRecord) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        SimpleDateFormat dataFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);

        StringBuilder sessionRecordBuilder = new StringBuilder();
        for (int idx = 0; idx < sessionRecord.size(); idx++) {
            sessionRecordBuilder.append(dataFormat.format(sessionRecord.get(idx).getTime()));
            if (idx < sessionRecord.size() - 1) {
                sessionRecordBuilder.append(DATE_FORMAT_SPLIT);
            }
        }

        SharedPreferences.Editor editor = pref.edit();
        editor.putString(SESSION_RECORD, sessionRecordBuilder.toString());
        editor.apply();
    }
}

/*
 * Keeps the start times of recent sessions in shared preferences as one delimited string of
 * second-precision dates, oldest first and at most 10 long. track adds the current time through
 * addSessionRecord, which loads the list, inserts the time in order unless a neighbour is within
 * five minutes, trims the oldest entries and writes the list back. ReviewPromotionEngine reads the
 * list through getSortedSessionRecord. The preference file is the one the engine and switcher use,
 * under its own key.
 */
package com.lorsatia.app.application.promotion.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsatia.app.framework.utils.LogHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReviewPromotionSessionTracker {

    /**
     * 300,000 ms, five minutes.
     */
    private static final int MIN_SESSION_INTERVAL  = 300 * 1000;

    private static final String PREFERENCE_FILE    = "lorsatia_review_promotion";
    private static final String SESSION_RECORD     = "session_record";
    private static final String DATE_FORMAT        = "yyyy-MM-dd_HH:mm:ss";
    private static final String DATE_FORMAT_SPLIT  = "\\|";

    private static final int MAX_SESSION_SIZE = 10;

    private void addSessionRecord(Context context, Calendar cal) {
        List<Calendar> sessRecord = getSortedSessionRecord(context);

        // Finds the insertion index: the first record later than cal, or the end if none is later,
        // so the list stays ascending.
        int i;
        for (i = 0; i < sessRecord.size(); i++) {
            if (sessRecord.get(i).after(cal)) {
                break;
            }
        }

        if (i == sessRecord.size() ||
                sessRecord.get(i).getTimeInMillis() - cal.getTimeInMillis() > MIN_SESSION_INTERVAL) {
            // A new time is kept only if it is more than five minutes from both neighbours: with
            // records at 10:00 and 10:20, a start at 10:03 gives i = 1 and is dropped, while 10:10
            // is inserted between them.
            if (i == 0 || cal.getTimeInMillis() - sessRecord.get(i - 1).getTimeInMillis() > MIN_SESSION_INTERVAL) {
                sessRecord.add(i, cal);
            }
        }

        // Drops the oldest entries down to 10, the same count ReviewPromotionEngine needs.
        while (sessRecord.size() > MAX_SESSION_SIZE) {
            sessRecord.remove(0);
        }

        setSessionRecord(context, sessRecord);
    }

    /**
     * The list is in stored order, which addSessionRecord keeps ascending.
     */
    public List<Calendar> getSortedSessionRecord(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);

        // With nothing stored, the split yields one empty string, which fails to parse and is
        // logged and skipped, giving an empty list.
        String recordStr = sp.getString(SESSION_RECORD, "");
        String []records = recordStr.split(DATE_FORMAT_SPLIT);

        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);

        Date tmp;
        List<Calendar> sessRecord = new ArrayList<>(records.length);
        for (String item : records) {
            try {
                tmp = format.parse(item);
                Calendar cal = Calendar.getInstance();
                cal.setTime(tmp);
                sessRecord.add(cal);
            } catch (ParseException pce) {
                LogHelper.logError(pce);
            } catch (Exception e) {
                LogHelper.logError(e);
            }
        }

        return sessRecord;
    }

    public void setSessionRecord(Context context, List<Calendar> record) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);

        // Locale.US writes the digits in the form the parser in getSortedSessionRecord expects,
        // whatever the device locale; milliseconds are dropped.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);

        StringBuilder strBuf = new StringBuilder();
        for (int i = 0; i < record.size(); i++) {
            Calendar cal = record.get(i);
            strBuf.append(format.format(cal.getTime()));
            if (i < record.size() - 1) {
                strBuf.append("\\|");
            }
        }

        SharedPreferences.Editor edit = sp.edit();
        edit.putString(SESSION_RECORD, strBuf.toString());
        edit.apply();
    }

    public void track(Context context) {
        addSessionRecord(context, Calendar.getInstance());
    }

}

/*
 * Change event whose old and new values are the raw strings from the feed object, with helpers
 * that parse them as numbers and compute the absolute and relative change.
 */
package com.lorsatia.app.application.alert.model.newsfeed;

import com.lorsatia.app.framework.utils.LogHelper;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class ValueChangeEvent extends ChangeEvent<String> {

    public ValueChangeEvent(NewsFeedObject feed) {
        super(feed);
        // A missing ChangeValue becomes an empty string, which getNewValue turns into 0 and the
        // change methods into NaN.
        this.newValue = feed.newValue != null ? feed.newValue.value : "";
        this.oldValue = feed.oldValue != null ? feed.oldValue.value : "";
    }

    public Number getNewValue() {
        try {
            // Parses with US marks, so "1,234.5" gives 1234.5. Parsing stops at the first invalid
            // character, so "12abc" gives 12, and only text that starts with no number falls back
            // to 0.
            return NumberFormat.getInstance(Locale.US).parse(newValue);
        } catch (ParseException number) {
            return 0;
        }
    }

    public Number getOldValue() {
        try {
            return NumberFormat.getInstance(Locale.US).parse(oldValue);
        } catch (ParseException number) {
            return 0;
        }
    }

    /**
     * Uses Double.parseDouble, so grouped text like "1,234" gives NaN here even though getNewValue
     * can read it. Going from 40 to 50 returns 10.
     */
    public double getValueChange() {
        try {
            double oldNumber = Double.parseDouble(this.oldValue);
            double newNumber = Double.parseDouble(this.newValue);
            return newNumber - oldNumber;
        } catch (NumberFormatException number) {
            LogHelper.logError(number);
            return Double.NaN;
        }
    }

    public double getValueChangePercentage() {
        try {
            double oldNumber = Double.parseDouble(this.oldValue);
            // A zero old value returns 1 (100%) without parsing the new value, so old 0 and new 0
            // also report 1. Otherwise old 40 and new 50 give 0.25.
            if (oldNumber == 0) {
                // percentage change maybe => +x00%, so it is 1+
                return 1;
            }
            double newNumber = Double.parseDouble(this.newValue);
            return (newNumber - oldNumber) / oldNumber;
        } catch (NumberFormatException number) {
            LogHelper.logError(number);
            return Double.NaN;
        }
    }
}

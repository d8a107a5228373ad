/*
 * Summary row for a single date value. A null or empty value reads as the latest-date string; any
 * other value is parsed and shown in the app's default date format. The intent sends this
 * preference's own key as both the start and the end key, so start and end are stored under the
 * same key.
 */
package com.lorsatia.app.framework.filter.preferences;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.utils.LogHelper;

import java.text.ParseException;
import java.util.Date;

public class DateSummaryPreference extends DynamicSummaryPreference {

    public DateSummaryPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateSummaryPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DateSummaryPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public DateSummaryPreference(Context context) {
        super(context);
    }

    @Override
    protected String formatSummary(String currentValue) {
        // Empty means no fixed date and is shown as the latest-date string resource.
        if (currentValue == null || currentValue.length() == 0) {
            return getContext().getString(R.string.latest);
        }

        try {
            Date date = FormatUtils.parseDate(currentValue);
            return FormatUtils.getDefaultDateFormat().format(date);
        } catch (ParseException e) {
            // After a parse failure the error is logged and the parent's formatting is used
            // instead: a title from the summary-title bundle, or the raw string.
            LogHelper.logError(e);
        }

        return super.formatSummary(currentValue);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);

        getIntent().putExtra("com.lorsatia.app.PREFERENCE_FILE_NAME", getPreferenceManager().getSharedPreferencesName());
        // Start and end share this key.
        getIntent().putExtra("com.lorsatia.app.DATE_START_PREFERENCE_KEY", getKey());
        getIntent().putExtra("com.lorsatia.app.DATE_END_PREFERENCE_KEY", getKey());
    }
}

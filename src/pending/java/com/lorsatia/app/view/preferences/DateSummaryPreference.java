/*
 * Summary preference for a stored date string. An empty or null value reads as the latest-date
 * label; otherwise the value is parsed and reformatted with the app's date format. The intent
 * carries the preferences file name and this key as the start-date key.
 */
package com.lorsatia.app.view.preferences;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.lorsatia.app.R;
import com.lorsatia.app.util.DateFormats;
import com.lorsatia.app.util.ErrorLogger;
import com.lorsatia.app.util.ViewUtils;

import java.text.ParseException;
import java.util.Date;

public class DateSummaryPreference extends DynamicSummaryPreference{

    public DateSummaryPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public DateSummaryPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DateSummaryPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateSummaryPreference(Context context) {
        super(context);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        getIntent().putExtra("com.lorsatia.app.PREFERENCE_FILE_NAME", getPreferenceManager().getSharedPreferencesName());
        getIntent().putExtra("com.lorsatia.app.DATE_START_PREFERENCE_KEY", getKey());
    }

    @Override
    protected String translateSummary(String sourceSummary) {
        // Also covers the empty string that onSetInitialValue and refreshSummary pass when nothing
        // is stored.
        if (sourceSummary == null || sourceSummary.length() == 0) {
            return getContext().getString(R.string.latest);
        }

        // Parsing and formatting with the same format normalises the text. On a ParseException the
        // exception is logged and the base translation through the summary-title lookup is used
        // instead.
        try {
            Date sourceSummaryDate = DateFormats.getDateFormat().parse(sourceSummary);
            return DateFormats.getDateFormat().format(sourceSummaryDate);
        } catch (ParseException e) {
            ErrorLogger.logException(e);
            return super.translateSummary(sourceSummary);
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewUtils.applyStyle(view);
    }
}

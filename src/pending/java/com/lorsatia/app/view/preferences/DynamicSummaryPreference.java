/*
 * Base preference that keeps its summary in step with its stored string, after translation by
 * translateSummary, which subclasses override. It listens for shared-preference changes from
 * onAttachedToActivity until onPrepareForRemoval. setArguments supplies an optional bundle mapping
 * stored values to display titles. It also keeps the whole bundle for subclasses, copies it into
 * the intent and refreshes the summary.
 */
package com.lorsatia.app.view.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.lorsatia.app.util.ViewUtils;
import com.lorsatia.app.view.StateRestorable;

public class DynamicSummaryPreference extends android.preference.Preference implements SharedPreferences.OnSharedPreferenceChangeListener, StateRestorable {
    private Bundle summaryTitles;
    protected Bundle summaryArgs;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DynamicSummaryPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public DynamicSummaryPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DynamicSummaryPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.preferenceStyle);
    }

    public DynamicSummaryPreference(Context context) {
        this(context, null);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        String sourceSummary;
        // Restoring reads the persisted string, with "" when absent; otherwise the declared
        // default is used, which can be null.
        if(restoreValue) {
            sourceSummary = this.getPersistedString("");
        } else {
            sourceSummary = (String)defaultValue;
        }

        setSummary(translateSummary(sourceSummary));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key != null && key.equals(getKey())) {
            // The change listener receives the new stored string; if it refuses, the summary is
            // left as it was even though the value is already stored.
            if (callChangeListener(getPersistedString(""))) {
                final String sourceSummary = getPersistedString("");
                setSummary(translateSummary(sourceSummary));
                notifyChanged();
            }
        }
    }

    @Override
    protected void onAttachedToActivity() {
        super.onAttachedToActivity();
        this.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPrepareForRemoval() {
        super.onPrepareForRemoval();
        this.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void setArguments(Bundle args) {
        // Maps raw values to titles; for example, a mapping of "7" to "Last week" makes a stored
        // "7" show "Last week", while unmapped values pass through unchanged.
        summaryTitles = args.getBundle("com.lorsatia.app.PREFERENCE_SUMMARY_TITLE");
        summaryArgs = args;
        // Requires an intent to be set beforehand. refreshSummary calls the subclass
        // translateSummary, so any subclass fields it reads must be set before calling
        // super.setArguments.
        getIntent().putExtras(args);
        refreshSummary();
    }

    protected String translateSummary(String originSummary) {
        if (summaryTitles != null) {
            String summary = summaryTitles.getString(originSummary);
            if (summary != null) {
                originSummary = summary;
            }
        }

        return originSummary;
    }

    protected void refreshSummary() {
        setSummary(translateSummary(getPersistedString("")));
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewUtils.applyStyle(view);
    }
}

/*
 * Preference whose summary follows its stored string value. It listens for shared-preference
 * changes from onAttachedToActivity until detach and refreshes the summary when its own key
 * changes. onCreate keeps the extras bundle for subclasses and copies it into the row's intent. It
 * also reads an optional bundle that maps stored values to summary titles, which formatSummary
 * tries before falling back to the raw value.
 */
package com.lorsatia.app.framework.filter.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;

import app.filter.ui.BundleConsumer;

public class DynamicSummaryPreference extends BasePreference implements SharedPreferences.OnSharedPreferenceChangeListener, BundleConsumer {

    protected Bundle extras;
    /**
     * Maps a stored value to its display title; null when the extras carry no such bundle.
     */
    private Bundle summaryTitles;

    public DynamicSummaryPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.preferenceStyle);
    }

    public DynamicSummaryPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DynamicSummaryPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public DynamicSummaryPreference(Context context) {
        this(context, null);
    }

    @Override
    public void onCreate(Bundle extras) {
        summaryTitles = extras.getBundle("com.lorsatia.app.PREFERENCE_SUMMARY_TITLE");
        this.extras = extras;
        // getIntent must already return an intent here; the extras then travel to whatever screen
        // that intent starts.
        getIntent().putExtras(extras);
        updateSummary();
    }

    @Override
    public void detach() {
        super.detach();

        // Pairs with the registration in onAttachedToActivity; without it this object keeps
        // receiving changes after it is removed.
        getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    protected String formatSummary(String value) {
        if (summaryTitles != null) {
            String summary = summaryTitles.getString(value);
            if (summary != null) {
                return summary;
            }
        }
        return value;
    }

    protected void updateSummary() {
        setSummary(formatSummary(getPersistedString("")));
    }

    @Override
    protected void onAttachedToActivity() {
        super.onAttachedToActivity();

        getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When not restoring, the default must be a String or null, matching what
        // onGetDefaultValue returns.
        String currentValue = restoreValue ? getPersistedString("") : (String) defaultValue;
        setSummary(formatSummary(currentValue));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key != null && key.equals(getKey())) {
            String newValue = getPersistedString("");
            // If the change listener vetoes, the summary keeps its old text even though the stored
            // value has already changed.
            if (callChangeListener(newValue)) {
                setSummary(formatSummary(getPersistedString("")));
                notifyChanged();
            }
        }
    }

}

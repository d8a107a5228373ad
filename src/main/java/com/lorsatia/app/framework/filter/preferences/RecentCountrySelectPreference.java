/*
 * A single-select preference whose options are the recent countries, rebuilt from shared
 * preferences before the initial value is set and on every shared preference change. The ids come
 * from RecentCountryFilter's history stored under recentKey, and the titles are the names
 * CountryUtils gives for those ids. Each rebuild runs before the superclass handler, so the
 * superclass and the next bind see the fresh arrays.
 */
package com.lorsatia.app.framework.filter.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.lorsatia.app.framework.filter.model.RecentCountryFilter;
import com.lorsatia.app.framework.utils.CountryUtils;

import java.util.List;

import com.lorsatia.app.R;

public class RecentCountrySelectPreference extends SingleSelectPreference {
    /**
     * Key of the country history, read from index 2 of the CountrySelectPreference styleable or
     * set through setRecentKey.
     */
    private String recentKey;

    public RecentCountrySelectPreference(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes
    ) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CountrySelectPreference, defStyleAttr, defStyleRes);
        setRecentKey(attributes.getString(2));
        attributes.recycle();
    }

    private void reloadCountries() {
        // Reads the history from this preference's own SharedPreferences file.
        List<String> countries = RecentCountryFilter.getHistoryCountryList(getSharedPreferences(), recentKey);
        setIds(countries.toArray(new String[countries.size()]));
        // onBindView reads ids by title position, so this relies on getCountryNames returning one
        // name per country in the same order.
        List<String> countryNames = CountryUtils.getCountryNames(getContext(), countries);
        setTitles(countryNames.toArray(new String[countryNames.size()]));
    }


    @Override
    protected void onSetInitialValue(
            boolean restore,
            Object defaultValue
    ) {
        // Fills ids and titles before the superclass stores the current value, so the first bind
        // has options to check.
        reloadCountries();
        super.onSetInitialValue(restore, defaultValue);
    }

    @Override
    public void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences,
            String key
    ) {
        // Reloads on every key, because the history lives under recentKey rather than getKey().
        // The superclass then refreshes the value only when the key matches.
        reloadCountries();
        super.onSharedPreferenceChanged(sharedPreferences, key);
    }

    public void setRecentKey(String recentKey) {
        this.recentKey = recentKey;
    }

    public RecentCountrySelectPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle, 0);
    }

    public RecentCountrySelectPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentCountrySelectPreference(Context context) {
        this(context, null);
    }
}

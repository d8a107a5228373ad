/*
 * Summary row for a country filter whose stored value is one code or a comma-separated list of
 * codes. onCreate applies a default country from the extras when nothing is stored yet.
 * formatSummary turns the value into display text, falling back to the user's preferred country
 * for values that are not country-specific. The intent extras tell the screen it starts which
 * preference file and keys to write.
 */
package com.lorsatia.app.framework.filter.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.utils.CountryUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;


public class CountrySummaryPreference extends DynamicSummaryPreference {

    private String recentCountryKey;

    public CountrySummaryPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountrySummaryPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CountrySummaryPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    public CountrySummaryPreference(Context context) {
        this(context, null);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountrySelectPreference, defStyleAttr, defStyleRes);

        // The recent-country key is index 2 of the CountrySelectPreference styleable, which this
        // class shares.
        setRecentCountryKey(a.getString(2));

        a.recycle();
    }

    @Override
    public void onCreate(Bundle extras) {
        // super runs first; it stores extras before formatting the summary, and formatSummary here
        // reads extras.
        super.onCreate(extras);
        String defaultCode = extras.getString("com.lorsatia.app.DEFAULT_COUNTRY_CODE");
        // Only when no value is persisted for this key, so an existing choice keeps the summary
        // super.onCreate gave it. The summary is set from the default code directly.
        if (defaultCode != null && !getSharedPreferences().contains(getKey())) {
            setDefaultValue(defaultCode);
            setSummary(CountryUtils.getCountryName(getContext(), defaultCode));
        }
    }

    @Override
    public void initializeValue() {
        super.initializeValue();

        getIntent().putExtra("com.lorsatia.app.COUNTRY_PREFERENCE_KEY", getKey());
    }

    @Override
    protected String formatSummary(String currentValue) {
        // Several codes are sorted and joined with the comma string resource and shown as codes,
        // not names; for example "US,DE" becomes DE and US. An empty value splits into one empty
        // item and takes the single-value path below.
        List<String> keyList = Arrays.asList(currentValue.split(","));
        Collections.sort(keyList);
        if (keyList.size() > 1) {
            return TextUtils.join(getContext().getString(R.string.comma), keyList);
        }
        // A single value is shown as a country name. If CountryUtils says it is not
        // country-specific, the user's preferred country is named instead, or the
        // SPECIAL_COUNTRY_CODE extra when that is non-empty.
        String code = currentValue;
        if (!CountryUtils.isCountrySpecific(currentValue)) {
            code = PreferencesWrapper.getPreferences().getPreferredCountry();
            if (extras != null && !TextUtils.isEmpty(extras.getString("com.lorsatia.app.SPECIAL_COUNTRY_CODE"))) {
                code = extras.getString("com.lorsatia.app.SPECIAL_COUNTRY_CODE");
            }
        }
        return CountryUtils.getCountryName(getContext(), code);
    }

    public void setRecentCountryKey(String recentCountryKey) {
        this.recentCountryKey = recentCountryKey;
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Needs an attached PreferenceManager. recentCountryKey is copied at call time, so a later
        // setRecentCountryKey does not reach this intent.
        getIntent().putExtra("com.lorsatia.app.PREFERENCE_FILE_NAME", getPreferenceManager().getSharedPreferencesName());
        getIntent().putExtra("com.lorsatia.app.COUNTRY_PREFERENCE_KEY", getKey());
        getIntent().putExtra("com.lorsatia.app.RECENT_COUNTRY_PREFERENCE_KEY", recentCountryKey);
    }
}

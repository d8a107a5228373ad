/*
 * Preference that shows a country name for the stored country code and passes the preferences file
 * name, its key and a recent-country key through its intent. translateSummary turns an invalid
 * stored code into a fallback code before looking up the display name. setArguments can seed a
 * default country when nothing is stored yet. The recent-country key comes from styled attribute
 * index 0.
 */
package com.lorsatia.app.view.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lorsatia.app.AppResourceIds;
import com.lorsatia.app.util.CountryUtil;
import com.lorsatia.app.util.UserSettings;
import com.lorsatia.app.util.ViewUtils;

public class CountrySummaryPreference extends DynamicSummaryPreference {
    private String recentCountryKey;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CountrySummaryPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    public CountrySummaryPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
    }

    public CountrySummaryPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountrySummaryPreference(Context context) {
        this(context, null);
    }
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, AppResourceIds.StyleableAttributes.CountrySummaryPreference,
                defStyleAttr, defStyleRes);
        // Attribute index, shadowing the field of the same name.
        int recentCountryKey = 0;
        setRecentCountryKey(a.getString(recentCountryKey));
        a.recycle();
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        getIntent().putExtra("com.lorsatia.app.PREFERENCE_FILE_NAME", getPreferenceManager().getSharedPreferencesName());
        getIntent().putExtra("com.lorsatia.app.COUNTRY_PREFERENCE_KEY", getKey());
        getIntent().putExtra("com.lorsatia.app.RECENT_COUNTRY_PREFERENCE_KEY", recentCountryKey);
    }

    @Override
    protected String translateSummary(String originSummary) {
        // Fallback order for an invalid code: the user's configured country, replaced by the
        // arguments' special country code when that is non-empty. summaryArgs is null before
        // setArguments, so only the user setting applies then.
        String name = originSummary;
        if (!CountryUtil.isValidCountryCode(originSummary)) {
            name = UserSettings.getInstance().getCountryCode();
            if (summaryArgs != null) {
                String specialCountry = summaryArgs.getString("com.lorsatia.app.SPECIAL_COUNTRY_CODE");
                if (!TextUtils.isEmpty(specialCountry)) {
                    name = specialCountry;
                }
            }
        }
        return CountryUtil.getCountryName(getContext(), name);
    }

    public void setRecentCountryKey(String recentCountryKey) {
        this.recentCountryKey = recentCountryKey;
    }

    @Override
    public void setArguments(Bundle args) {
        // Called first so summaryArgs is set and the summary refreshed; the default handling below
        // can then overwrite that summary.
        super.setArguments(args);

        final String defaultCountryCode = args.getString("com.lorsatia.app.DEFAULT_COUNTRY_CODE");
        // Only when no value is stored under this key: the code becomes the default value and its
        // country name the summary, replacing the fallback name computed by the refresh.
        if (defaultCountryCode != null && !getSharedPreferences().contains(getKey())) {
            setDefaultValue(defaultCountryCode);
            setSummary(CountryUtil.getCountryName(getContext(), defaultCountryCode));
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewUtils.applyStyle(view);
    }
}

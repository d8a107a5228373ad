/*
 * Opens the filter screen for the INT_STORE filter group. It gives a FilterPreferenceFragment the
 * launch intent's extras, or an empty bundle when there are none, merged with a bundle from
 * FilterPreferenceBuilder that adds the device and country preference screens and a date picker
 * mode.
 */
package com.lorsatia.app.application.intelligence.view;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import app.analytics.FilterPreferences.FilterKey;
import com.lorsatia.app.R;
import app.filter.prefs.FilterPreferenceBuilder;
import com.lorsatia.app.framework.filter.view.BaseFilterActivity;
import com.lorsatia.app.framework.filter.view.FilterPreferenceFragment;

public class IntAppHistoryFilterActivity extends BaseFilterActivity {
    private static final FilterKey FILTER_GROUP = FilterKey.INT_STORE;

    @Override
    protected PreferenceFragment createPreferenceFragment() {
        PreferenceFragment preferenceFragment = new FilterPreferenceFragment();
        Bundle args = getIntent().getExtras();
        if (args == null) {
            args = new Bundle();
        }
        // putAll overwrites any extra that has the same key, so the builder's values win over the
        // caller's extras.
        args.putAll(
                new FilterPreferenceBuilder(this, FILTER_GROUP)
                        .addPreferenceResource(R.xml.non_empty_device_preference)
                        .addPreferenceResource(R.xml.country_preference)
                        .addDatePickerMode(true, 7)
                        .toBundle()
        );
        preferenceFragment.setArguments(args);
        return preferenceFragment;
    }
}

/*
 * Hosts a preference screen whose XML resource, per-preference state and finish behaviour all come
 * from the launching intent's extras. createFragment passes those extras to a
 * FilterPreferenceFragment as its arguments. The fragment stores values in the "filter_preference"
 * file and inflates the given resource. It binds every preference whose key appears among the
 * arguments: it listens for changes and restores StateRestorable state from that key's nested
 * bundle. When the finish-on-change flag is set, any change closes the activity.
 */
package com.lorsatia.app.activities;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatia.app.R;
import com.lorsatia.app.util.ViewUtils;
import com.lorsatia.app.view.StateRestorable;
import com.newrelic.agent.android.NewRelic;

import java.util.ArrayList;
import java.util.List;

public class BaseFilterActivity extends BaseActivity {
    public static class FilterPreferenceFragment
            extends PreferenceFragment
            implements Preference.OnPreferenceChangeListener {
        /**
         * Kept so that onDestroy can detach the change listener from each bound preference.
         */
        private List<Preference> boundPreferences = new ArrayList<>();
        private boolean finishOnChange;

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            getPreferenceManager().setSharedPreferencesName("filter_preference");
            // Mode 0 is Context.MODE_PRIVATE.
            getPreferenceManager().setSharedPreferencesMode(0);

            // The arguments must be non-null, so the launching intent has to carry extras.
            Bundle arguments = getArguments();
            int res = arguments.getInt("com.lorsatia.app.PREFERENCE_RES");
            finishOnChange = arguments.getBoolean("com.lorsatia.app.PREFERENCE_FINISH_ON_CHANGE", false);

            // The preferences must exist before the loop below, because findPreference only finds
            // inflated ones.
            addPreferencesFromResource(res);

            // Every argument key that names a preference carries that preference's own bundle
            for (String key : arguments.keySet()) {
                Preference preference = findPreference(key);
                if (preference != null) {
                    // getBundle gives null when the key holds no bundle, so restoreState may
                    // receive null.
                    bindPreference(preference, arguments.getBundle(key));
                }
            }
        }

        /**
         * Protected so subclasses can bind extra preferences the same way.
         */
        protected void bindPreference(Preference preference, Bundle arguments) {
            boundPreferences.add(preference);
            preference.setOnPreferenceChangeListener(this);

            if ((preference instanceof StateRestorable)) {
                ((StateRestorable) preference).restoreState(arguments);
            }
        }

        public void onDestroy() {
            super.onDestroy();

            for (Preference preference : boundPreferences) {
                preference.setOnPreferenceChangeListener(null);
            }

            // Clearing the list keeps the fragment from holding preferences after it is destroyed.
            boundPreferences.clear();
        }

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            View list = null;
            if (view != null) {
                list = view.findViewById(android.R.id.list);
            }
            if (list != null) {
                // Removes the list's default padding so the preferences fill the screen width.
                list.setPadding(0, 0, 0, 0);
            }
            return view;
        }

        public boolean onPreferenceChange(Preference preference, Object value) {
            if (finishOnChange) {
                getActivity().finish();
            }
            // Returning true accepts the new value, so it is saved even when the activity is
            // finishing.
            return true;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter);
        setupToolbar();

        // On recreation the fragment manager restores the old fragment, so a new one is added only
        // on the first creation.
        if (savedInstanceState == null) {
            PreferenceFragment fragment = createFragment();
            getFragmentManager().beginTransaction().replace(R.id.filter_fragment_layout, fragment).commit();
        }
        // Names this screen's interaction in New Relic monitoring.
        NewRelic.setInteractionName("Display Filter Activity");
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ViewUtils.styleToolbar(toolbar);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Protected so subclasses can supply another fragment; by default the intent's extras become
     * the fragment's arguments.
     */
    protected PreferenceFragment createFragment() {
        FilterPreferenceFragment fragment = new FilterPreferenceFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}

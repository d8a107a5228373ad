/*
 * An activity that hosts a PreferenceFragment of filter settings, built from preference XML
 * resources named in the launching intent's extras. Those extras become the fragment's arguments.
 * From them the fragment picks the SharedPreferences file, loads the resources, and walks every
 * preference to attach its change listener, apply nested bundle state and an optional key prefix.
 * It also merges groups that share a key. Back and home end with RESULT_OK and close ends with
 * RESULT_CANCELED, each after detachPreferences.
 */
package com.lorsatia.app.framework.filter.view;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.filter.preferences.BasePreference;
import com.lorsatia.app.framework.model.Theme;
import com.lorsatia.app.framework.model.ThemeSeries;
import com.lorsatia.app.framework.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.filter.ui.BundleConsumer;
import app.filter.ui.Releasable;

public class BaseFilterActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.filter_fragment_layout)
    View mMainView;
    /**
     * Set only on first creation. It stays null after a recreation, and detachPreferenceFragment
     * then does nothing.
     */
    private PreferenceFragment preferenceFragment;

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // A missing or empty title extra falls back to the default filter title.
            String title = getIntent().getStringExtra("com.lorsatia.app.TITLE_KEY");
            if (!TextUtils.isEmpty(title)) {
                getSupportActionBar().setTitle(title);
            } else {
                getSupportActionBar().setTitle(R.string.title_activity_filter);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Detaches preferences before the result is set and the activity is finished.
        detachPreferenceFragment();
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // Makes the window fill both dimensions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // bind view
        ButterKnife.bind(this);

        // configuration toolbar
        setupToolbar();

        // On recreation the FragmentManager restores the earlier fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            preferenceFragment = createPreferenceFragment();
            getFragmentManager().beginTransaction()
                    .replace(R.id.filter_fragment_layout, preferenceFragment)
                    .commit();
        }
        applyTheme(1, mToolbar, mMainView);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                detachPreferenceFragment();
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.close_menu_item:
                detachPreferenceFragment();
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void detachPreferenceFragment() {
        // Also false when preferenceFragment is null.
        if (preferenceFragment instanceof Releasable) {
            ((Releasable) preferenceFragment).detachPreferences();
        }
    }

    protected PreferenceFragment createPreferenceFragment() {
        BaseFilterPreferenceFragment fragment = new BaseFilterPreferenceFragment();
        // All intent extras are passed on, including the resource, file-name, prefix and per-key
        // bundles the fragment reads.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    public static class BaseFilterPreferenceFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Releasable {
        private boolean finishOnChange;
        protected Theme theme;

        /**
         * Every leaf preference seen, kept to detach them and to clear their listeners in
         * onDestroy.
         */
        private List<Preference> allPreferences = new ArrayList<>();
        /**
         * The first group met for each non-empty key; later groups with that key are merged into
         * it.
         */
        private Map<String, PreferenceGroup> groupsByKey = new HashMap<>();
        /**
         * Parallel to movedParents: entry i is an emptied duplicate group to remove from
         * movedParents[i] once traversal is done.
         */
        private List<Preference> movedPreferences = new ArrayList<>();
        private List<PreferenceGroup> movedParents = new ArrayList<>();

        /**
         * Groups without a key are never merged. For a duplicate with 3 children and a first group
         * of 3 items, those children get orders 3, 4 and 5 and are added to the first group. The
         * emptied duplicate is queued for removal.
         */
        private void mergeDuplicateGroup(PreferenceGroup group, PreferenceGroup parent) {
            if (TextUtils.isEmpty(group.getKey())) {
                return;
            }
            PreferenceGroup existingGroup = groupsByKey.get(group.getKey());
            if (existingGroup != null) {
                final int counter = group.getPreferenceCount();
                final int offset = existingGroup.getPreferenceCount();
                for (int i = 0; i < counter; i++) {
                    group.getPreference(i).setOrder(offset + i);
                    existingGroup.addPreference(group.getPreference(i));
                }
                // Removal is deferred because processGroup is still iterating the parent by index.
                movedPreferences.add(group);
                movedParents.add(parent);

            } else {
                groupsByKey.put(group.getKey(), group);
            }
        }

        private void restorePreferenceState(Preference preference, Bundle bundle) {
            if (preference instanceof BundleConsumer) {
                // Each consumer reads the nested bundle stored under its key. For leaves this runs
                // before any prefix is added, so the lookup uses the key from XML.
                final Bundle innerBundle = bundle.getBundle(preference.getKey());
                if (innerBundle != null) {
                    ((BundleConsumer) preference).onCreate(innerBundle);
                }
            }
        }

        @Override
        public void detachPreferences() {
            for (Preference preference : allPreferences) {
                if (preference instanceof BasePreference) {
                    ((BasePreference) preference).detach();
                }
            }
        }

        protected void loadPreferenceResources(Bundle bundle) {
            // getInt returns 0 when the key is missing, and that case is skipped.
            int singleResId = bundle.getInt("com.lorsatia.app.PREFERENCE_RES");
            if (singleResId != 0) {
                addPreferencesFromResource(singleResId);
            }

            List<Integer> resList = bundle.getIntegerArrayList("com.lorsatia.app.PREFERENCE_RES_ARRAY");
            if (resList != null) {
                for (Integer resId : resList) {
                    addPreferencesFromResource(resId);
                }
            }
        }

        protected void processScreen(PreferenceGroup screen, Bundle bundle) {
            processGroup(screen, bundle);
        }

        protected void processPreference(Preference preference, Bundle bundle) {
            allPreferences.add(preference);
            preference.setOnPreferenceChangeListener(this);
            restorePreferenceState(preference, bundle);

            // The prefix applies only to leaf preferences; groups keep their XML keys, so group
            // merging does not depend on it.
            final String keyPrefix = bundle.getString("com.lorsatia.app.PREFERENCE_KEY_PREFIX");
            if (!TextUtils.isEmpty(keyPrefix)) {
                preference.setKey(keyPrefix + preference.getKey());
                if (preference instanceof BasePreference) {
                    ((BasePreference) preference).initializeValue();
                }
            }
        }

        protected void processGroup(PreferenceGroup group, Bundle bundle) {
            if (group == null) {
                return;
            }
            // The child count is read once before the loop, and duplicate groups are removed only
            // after the whole walk, so indexes stay valid.
            for (int i = 0, counter = group.getPreferenceCount(); i < counter; i++) {

                Preference preference = group.getPreference(i);

                if (preference instanceof PreferenceGroup) {
                    restorePreferenceState(preference, bundle);
                    PreferenceGroup subGroup = ((PreferenceGroup) preference);
                    // Children are processed before the merge, so moved children already carry
                    // their listener, state and prefix.
                    processGroup(subGroup, bundle);
                    mergeDuplicateGroup(subGroup, group);
                } else {
                    processPreference(preference, bundle);
                }
            }
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            final Bundle args = getArguments();
            // Without a file name the store is "filter_preference", opened in MODE_PRIVATE.
            String preferenceFileName = args.getString("com.lorsatia.app.PREFERENCE_FILE_NAME", "filter_preference");
            getPreferenceManager().setSharedPreferencesName(preferenceFileName);
            getPreferenceManager().setSharedPreferencesMode(MODE_PRIVATE);

            finishOnChange = args.getBoolean("com.lorsatia.app.PREFERENCE_FINISH_ON_CHANGE", false);

            // Theme index from the arguments, with 0 when absent.
            theme = ThemeSeries.getTheme(args.getInt("com.lorsatia.app.THEME_KEY", 0), 1);

            loadPreferenceResources(args);

            processScreen(getPreferenceScreen(), args);

            // Removes each queued duplicate from its parent; both lists grow together, so their
            // sizes match.
            for (int i = 0; i < movedParents.size() && i < movedPreferences.size(); i++) {
                movedParents.get(i).removePreference(movedPreferences.get(i));
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View view = super.onCreateView(inflater, container, savedInstanceState);
            // Removes the padding of the framework list view when it is present.
            final View list = view != null ? view.findViewById(android.R.id.list) : null;
            if (list != null) {
                list.setPadding(0, 0, 0, 0);
            }
            return view;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Clears the listeners set in processPreference so preferences no longer reference
            // this fragment.
            for (Preference preference : allPreferences) {
                preference.setOnPreferenceChangeListener(null);
            }
            allPreferences.clear();
        }

        @Override
        public boolean onPreferenceChange(final Preference preference, Object newValue) {
            // With finishOnChange set, the first accepted change closes the activity with
            // RESULT_OK; returning true always accepts the value.
            if (finishOnChange && getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
            return true;
        }
    }
}

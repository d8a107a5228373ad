/*
 * Shows a country list taken from the intent extras and stores the user's choice in a
 * SharedPreferences file whose name and keys also come from the extras. onCreate reads the extras,
 * then runs setUpToolbar, then populateCountryList. That order matters because setUpToolbar fills
 * specialCountryCode, which populateCountryList reads to pull that code out as the main country. A
 * selection arrives in onSelectionChanged, which writes the comma-joined codes and, in single
 * mode, updates the colon-joined recent list and finishes. Config and its Builder describe those
 * extras under the same keys that onCreate reads.
 */
package com.lorsatia.app.framework.filter.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.model.CountryCodePair;
import com.lorsatia.app.framework.utils.CountryUtils;
import com.lorsatia.app.framework.utils.ToolbarHelper;
import com.lorsatia.app.framework.view.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.filter.ui.CountryPickerAdapter;
import bundle.BundleKey;

public class CountryPickerActivity extends BaseActivity {
    @Bind(R.id.country_picker_recycler) RecyclerView mRecyclerView;
    @Bind(R.id.toolbar) Toolbar mToolbar;

    /**
     * Opened in onCreate from the file named by the PREFERENCE_FILE_NAME extra, and holds both the
     * current selection and the recent list.
     */
    private SharedPreferences preferences;
    private String countryPreferenceKey;
    private String recentCountryPreferenceKey;
    String specialCountryCode;
    /**
     * Defaults to 1 when the extra is absent, so the picker starts in single mode.
     */
    private int maxSelection;
    /**
     * When true, the special code is expected inside COUNTRY_LIST and is shown as the main
     * country; only when false can it appear as a toolbar button instead.
     */
    private boolean specialCountryInList;

    /**
     * The picker's options as they travel in the extras (params.BundleConverter writes each value
     * under its key).
     */
    public static class Config {
        private ArrayList<String> countryCodes;
        private String initialCountry;
        private boolean unreleasedCountriesAllowed;
        private int selectionLimitMode;
        private String worldWideCountry;
        private boolean worldWideEnabled;

        @BundleKey(key = "com.lorsatia.app.COUNTRY_LIST")
        public ArrayList<String> countryCodes() {
            return countryCodes;
        }

        @BundleKey(key = "com.lorsatia.app.DEFAULT_COUNTRY_CODE")
        public String initialCountry() {
            return initialCountry;
        }

        @BundleKey(key = "com.lorsatia.app.UNRELEASED_COUNTRIES_ALLOWED")
        public boolean unreleasedCountriesAllowed() {
            return unreleasedCountriesAllowed;
        }

        /**
         * Travels under the MAX_COUNTRY_SELECTION key, which onCreate reads back as maxSelection;
         * a value of 1 or less means single mode.
         */
        @BundleKey(key = "com.lorsatia.app.MAX_COUNTRY_SELECTION")
        public int selectionLimitMode() {
            return selectionLimitMode;
        }

        /**
         * Travels under the SPECIAL_COUNTRY_CODE key, which becomes specialCountryCode in
         * setUpToolbar.
         */
        @BundleKey(key = "com.lorsatia.app.SPECIAL_COUNTRY_CODE")
        public String worldWideCountry() {
            return worldWideCountry;
        }

        /**
         * Travels under the SPECIAL_COUNTRY_IN_LIST key, which becomes specialCountryInList.
         */
        @BundleKey(key = "com.lorsatia.app.SPECIAL_COUNTRY_IN_LIST")
        public boolean worldWideEnabled() {
            return worldWideEnabled;
        }

        public static Builder builder() {
            return new Builder();
        }

        /**
         * Setters write straight into one Config, and build returns that same instance, so setters
         * called after build still change the returned object.
         */
        public static class Builder {
            private final Config config = new Config();

            public Builder setCountryCodes(ArrayList<String> countryCodes) {
                config.countryCodes = countryCodes;
                return this;
            }

            public Builder setInitialCountry(String initialCountry) {
                config.initialCountry = initialCountry;
                return this;
            }

            public Builder setUnreleasedCountriesAllowed(boolean allowed) {
                config.unreleasedCountriesAllowed = allowed;
                return this;
            }

            public Builder setSelectionLimitMode(int selectionLimitMode) {
                config.selectionLimitMode = selectionLimitMode;
                return this;
            }

            public Builder setWorldWideCountry(String worldWideCountry) {
                config.worldWideCountry = worldWideCountry;
                return this;
            }

            public Builder setWorldWideEnabled(boolean worldWideEnabled) {
                config.worldWideEnabled = worldWideEnabled;
                return this;
            }

            public Config build() {
                return config;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_picker);
        // Binding must follow setContentView, because the views it looks up exist only once the
        // layout is inflated.
        ButterKnife.bind(this);

        String fileName = getIntent().getStringExtra("com.lorsatia.app.PREFERENCE_FILE_NAME");
        preferences = getSharedPreferences(fileName, Context.MODE_PRIVATE);
        countryPreferenceKey = getIntent().getStringExtra("com.lorsatia.app.COUNTRY_PREFERENCE_KEY");
        recentCountryPreferenceKey = getIntent().getStringExtra("com.lorsatia.app.RECENT_COUNTRY_PREFERENCE_KEY");
        // Up to 1 the picker works in single mode, above that in multi mode.
        maxSelection = getIntent().getIntExtra("com.lorsatia.app.MAX_COUNTRY_SELECTION", 1);
        specialCountryInList = getIntent().getBooleanExtra("com.lorsatia.app.SPECIAL_COUNTRY_IN_LIST", false);

        setUpToolbar();
        populateCountryList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle the toolbar's Up button
        if (item.getItemId() == android.R.id.home) {
            // Finishing does not consume the event, so the item still reaches the superclass
            // handler below.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.filter_country_title));
        }
        applyTheme(1, mToolbar, null);

        // Stored in a field so saveRecentCountry can skip this code. The clickable title view is
        // added only in single mode when the code is not listed, and when both the code and its
        // looked-up name are non-null.
        specialCountryCode = getIntent().getStringExtra("com.lorsatia.app.SPECIAL_COUNTRY_CODE");
        String specialCountryName = CountryUtils.getCountryName(this, specialCountryCode);
        if (maxSelection <= 1 && !specialCountryInList && null != specialCountryCode && null != specialCountryName) {
            ToolbarHelper.addUpperCaseButton(this, specialCountryName, mToolbar,
                    ContextCompat.getColor(this, android.R.color.white),
                    v -> onSelectionChanged(new ArrayList<>(Arrays.asList(specialCountryCode))));
        }
    }

    /**
     * The adapter gets the full list, the recent list and the currently saved selection, which is
     * empty when nothing has been chosen yet. A special code already in the list is shown once,
     * as the main country above the lettered groups.
     */
    private void populateCountryList() {
        List<String> selectedCodes = new ArrayList<>();
        String selected = preferences.getString(countryPreferenceKey, null);
        // A saved value of "FR,DE" becomes ["FR","DE"]; the empty string written for an empty
        // selection gives no selected codes.
        if (!TextUtils.isEmpty(selected)) {
            selectedCodes.addAll(Arrays.asList(selected.split(",")));
        }

        Intent intent = getIntent();
        // Copied so that removing the special code leaves the intent's own list untouched.
        List<String> countryCodes = new ArrayList<>(intent.getStringArrayListExtra("com.lorsatia.app.COUNTRY_LIST"));
        CountryCodePair mainCountry = null;
        if (specialCountryCode != null && specialCountryInList) {
            // List.remove(Object) drops only the first matching entry, so the code then appears
            // only as mainCountry.
            countryCodes.remove(specialCountryCode);
            mainCountry = new CountryCodePair(specialCountryCode, CountryUtils.getCountryName(this, specialCountryCode));
        }
        List<String> recentCountryCodes = loadRecentCountries();

        List<CountryCodePair> countryCodePairs = toCountryCodePairs(countryCodes);
        // loadRecentCountries returns a new list on every path, so this yields a list and never
        // takes the null branch.
        List<CountryCodePair> recentCountryCodePairs = toCountryCodePairs(recentCountryCodes);
        CountryPickerAdapter adapter = new CountryPickerAdapter(this, selectedCodes, countryCodePairs,
                recentCountryCodePairs, mainCountry, maxSelection);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Pairs each code with its looked-up display name in the same order; a null input gives null
     * rather than an empty list.
     */
    private List<CountryCodePair> toCountryCodePairs(List<String> countryCodes) {
        List<CountryCodePair> pairs;
        if (null == countryCodes) {
            pairs = null;
        } else {
            pairs = new ArrayList<>();
            for (String countryCode : countryCodes) {
                String countryName = CountryUtils.getCountryName(this, countryCode);
                pairs.add(new CountryCodePair(countryCode, countryName));
            }
        }

        return pairs;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown and clears the bound view fields through the
        // generated ViewBinder.
        ButterKnife.unbind(this);
    }

    /**
     * Recent codes are kept as one colon-joined string, newest first. A missing value gives an
     * empty list. On any exception the stored value is cleared and an empty list is returned.
     * The list is a copy, because the adapter removes entries from it.
     */
    private List<String> loadRecentCountries() {
        List<String> countries;
        // A null key is handled like a missing value and gives an empty list.
        String id = recentCountryPreferenceKey == null ? null : preferences.getString(recentCountryPreferenceKey, null);
        if (null == id) {
            countries = new ArrayList<>();
        } else {
            try {
                // A stored "US:FR" becomes ["US","FR"].
                String[] tokens = id.split(":");
                countries = new ArrayList<>(Arrays.asList(tokens));
            } catch (Exception ignore) {
                SharedPreferences.Editor preferencesEditor = preferences.edit();
                preferencesEditor.putString(recentCountryPreferenceKey, null);
                preferencesEditor.apply();
                countries = new ArrayList<>();
            }
        }
        return countries;
    }

    private void saveRecentCountry(String id) {
        // Nothing is written when no recent key was passed, and the special code is never recorded
        // as recent.
        if (recentCountryPreferenceKey != null && !id.equals(specialCountryCode)) {
            String recentCountries = preferences.getString(recentCountryPreferenceKey, "");
            // On the first save the list is empty, so only the id itself is stored.
            if (!recentCountries.isEmpty()) {
                String[] tokens = recentCountries.split(":");
                StringBuilder fourRecentCountries = new StringBuilder().append(id);
                int max_count = 4;
                int count = 0;
                // The new id goes first and its old position is skipped. For example, with
                // "A:B:C:D:E" stored, id "C" gives "C:A:B:D:E" and id "F" gives "F:A:B:C:D". The
                // loop stops after four other codes, so at most five are kept.
                for (int i = 0; i < tokens.length && count < max_count; i++) {
                    if (!tokens[i].equals(id)) {
                        fourRecentCountries.append(':').append(tokens[i]);
                        count += 1;
                    }
                }
                id = fourRecentCountries.toString();
            }

            SharedPreferences.Editor preferencesEditor = preferences.edit();
            preferencesEditor.putString(recentCountryPreferenceKey, id);
            preferencesEditor.apply();
        }
    }

    /**
     * Saves the selection, comma-joined. In single mode the code also goes to the front of the
     * recent list and the picker closes; in multi mode it stays open until Back or Up.
     */
    public void onSelectionChanged(List<String> selectedCodes) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        // An empty selection stores the empty string, which populateCountryList reads back as
        // nothing selected.
        preferencesEditor.putString(countryPreferenceKey, TextUtils.join(",", selectedCodes));
        preferencesEditor.apply();
        if (maxSelection <= 1 && !selectedCodes.isEmpty()) {
            // Only the first code is recorded, since single mode has just one.
            saveRecentCountry(selectedCodes.get(0));
            // Multi mode never sets a result here, so a caller returning via Back or Up sees the
            // default result even though the selection was saved.
            setResult(RESULT_OK);
            finish();
        }
    }
}

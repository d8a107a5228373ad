package com.lorsatia.app.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.adapter.CountryListAdapter;
import com.lorsatia.app.data.CountryCodePair;
import com.lorsatia.app.util.CountryUtil;
import com.lorsatia.app.util.ToolbarTitleHelper;
import com.lorsatia.app.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CountryPickerActivity extends AppCompatActivity {
    @Bind(R.id.country_picker_recycler) RecyclerView mRecyclerView;
    @Bind(R.id.toolbar) Toolbar mToolbar;

    private SharedPreferences preferences;
    private String countryPreferenceKey;
    private String recentCountryPreferenceKey;
    String specialCountryCode;
    private TextView specialCountryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before setUpToolbar and populateCountryList, because both use
        // the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_picker);
        ButterKnife.bind(this);

        // The intent supplies the preferences file name and both keys. They must be set here,
        // before populateCountryList reads them.
        String fileName = getIntent().getStringExtra("com.lorsatia.app.PREFERENCE_FILE_NAME");
        preferences = getSharedPreferences(fileName, Context.MODE_PRIVATE);
        countryPreferenceKey = getIntent().getStringExtra("com.lorsatia.app.COUNTRY_PREFERENCE_KEY");
        recentCountryPreferenceKey = getIntent().getStringExtra("com.lorsatia.app.RECENT_COUNTRY_PREFERENCE_KEY");

        setUpToolbar();
        populateCountryList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle the toolbar's Up button
        if (item.getItemId() == android.R.id.home) {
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
        ViewUtils.styleToolbar(mToolbar);

        // Stored in a field so saveRecentCountry can skip this code. The clickable title view is
        // added only when both the code and its looked-up name are non-null.
        specialCountryCode = getIntent().getStringExtra("com.lorsatia.app.SPECIAL_COUNTRY_CODE");
        String specialCountryName = CountryUtil.getCountryName(this, specialCountryCode);
        if (null != specialCountryCode && null != specialCountryName) {
            specialCountryView = ToolbarTitleHelper
                    .createTitleView(this, specialCountryName, mToolbar, "fonts/ProximaNova-Regular.otf",
                            ContextCompat.getColor(this, android.R.color.white),
                            new TitleClickListener(this));
        }
    }

    /**
     * The adapter gets the full list, the recent list and the currently saved selection, which is
     * null when nothing has been chosen yet.
     */
    private void populateCountryList() {
        String selectedCountryCode = preferences.getString(countryPreferenceKey, null);

        Intent intent = getIntent();
        List<String> countryCodes = Arrays.asList(intent.getStringArrayExtra("com.lorsatia.app.COUNTRY_LIST"));
        List<String> recentCountryCodes = loadRecentCountries();

        List<CountryCodePair> countryCodePairs = toCountryCodePairs(countryCodes);
        List<CountryCodePair> recentCountryCodePairs = toCountryCodePairs(recentCountryCodes);
        CountryListAdapter adapter = new CountryListAdapter(this, selectedCountryCode, countryCodePairs,
                recentCountryCodePairs);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Keeps the input order. A null list yields null rather than an empty list.
     */
    private List<CountryCodePair> toCountryCodePairs(List<String> countryCodes) {
        List<CountryCodePair> pairs;
        if (null == countryCodes) {
            pairs = null;
        } else {
            pairs = new ArrayList<>();
            for (String countryCode : countryCodes) {
                String countryName = CountryUtil.getCountryName(this, countryCode);
                pairs.add(new CountryCodePair(countryCode, countryName));
            }
        }

        return pairs;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the activity is being destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * Recent codes are kept as one colon-joined string, newest first. A missing value gives an
     * empty list. On any exception the stored value is cleared and an empty list is returned. The
     * list from Arrays.asList is fixed-size.
     */
    private List<String> loadRecentCountries() {
        List<String> countries;
        String id = preferences.getString(recentCountryPreferenceKey, null);
        if (null == id) {
            countries = new ArrayList<>();
        } else {
            try {
                String[] tokens = id.split(":");
                countries = Arrays.asList(tokens);
            } catch (Exception ignore) {
                SharedPreferences.Editor preferencesEditor = preferences.edit();
                preferencesEditor.putString(recentCountryPreferenceKey, null);
                preferencesEditor.apply();
                countries = new ArrayList<>();
            }
        }
        return countries;
    }

    /**
     * The special country code is never recorded. The new code goes first, followed by up to four
     * earlier codes with any copy of it removed, so at most five are kept.
     */
    private void saveRecentCountry(String id) {
        if (!id.equals(specialCountryCode)) {
            String recentCountries = preferences.getString(recentCountryPreferenceKey, "");
            // With nothing stored yet, the single code is saved on its own.
            if (!recentCountries.isEmpty()) {
                String[] tokens = recentCountries.split(":");
                StringBuilder fourRecentCountries = new StringBuilder().append(id);
                int max_count = 4;
                int count = 0;
                // For example, "US:GB:JP:DE:FR" with JP chosen becomes "JP:US:GB:DE:FR". With CA
                // chosen it becomes "CA:US:GB:JP:DE".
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
     * Saves the selection first, then moves it to the front of the recent list, then closes the
     * picker.
     */
    public void selectCountry(String id) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putString(countryPreferenceKey, id);
        preferencesEditor.apply();
        saveRecentCountry(id);
        finish();
    }
}

/*
 * Collects preference XML resource IDs and per-section option bundles, then packs them into a
 * Bundle or an Intent that opens BaseFilterActivity. Every add method appends a resource ID to
 * xmlResIds, and all of them except addPreferenceResource also store a nested bundle in the shared
 * extras under a fixed key such as "country", "date_type" or "feed". toBundle writes the ID list
 * into extras only when it is called, so the add calls should come before toBundle or toIntent.
 * Calling the same kind of add twice appends its resource twice, but the later nested bundle
 * replaces the earlier one under its key.
 */
package app.filter.prefs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.filter.view.BaseFilterActivity;
import com.lorsatia.app.framework.filter.view.CountryPickerActivity;
import com.lorsatia.app.framework.metadata.Feed;
import com.lorsatia.app.framework.metadata.MetaDataTranslator;
import app.analytics.FilterPreferences;
import params.BundleConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Builder for the extras of {@link BaseFilterActivity}.
 * <p>
 * Each add method appends a preference XML resource to the list handed to
 * {@link BaseFilterActivity} and, where needed, stores a bundle of options for it.
 */
public class FilterPreferenceBuilder {
    /**
     * Written into the top-level extras and again into each date bundle, so the filter screens
     * read the same preference prefix.
     */
    private String keyPrefix;
    /**
     * Top-level bundle returned by toBundle; each section's nested bundle is stored in it by key.
     */
    private Bundle extras = new Bundle();
    /**
     * Resource IDs are kept in the order the add methods were called.
     */
    private ArrayList<Integer> xmlResIds = new ArrayList<>();
    /**
     * Used to resolve display strings, for Feed.getName, and as the source of the Intent.
     */
    private Context context;

    /**
     * Resolves the prefix from the filter key through FilterPreferences.getKeyPrefix.
     */
    public FilterPreferenceBuilder(Context context, FilterPreferences.FilterKey filterKey) {
        this(context, FilterPreferences.getKeyPrefix(filterKey));
    }

    public FilterPreferenceBuilder(Context context, String keyPrefix) {
        this.context = context;
        this.keyPrefix = keyPrefix;
        // The prefix is stored at construction, so it is present even if no add method is ever
        // called.
        extras.putString("com.lorsatia.app.PREFERENCE_KEY_PREFIX", keyPrefix);
    }

    public FilterPreferenceBuilder addCountry(ArrayList<String> supportCountries, String initialCountry) {
        // Allows unreleased countries and passes selection limit mode 1.
        return addCountryWithOptions(supportCountries, initialCountry, true, 1);
    }

    public FilterPreferenceBuilder addCountryWithOptions(
        ArrayList<String> countryCodes,
        String initialCountryIso,
        boolean areUnreleasedCountriesAllowed,
        int selectionLimitMode) {
        xmlResIds.add(R.xml.country_preference);
        CountryPickerActivity.Config countryPickerBuilder =
                CountryPickerActivity.Config.builder()
                        .setCountryCodes(countryCodes)
                        .setInitialCountry(initialCountryIso)
                        .setUnreleasedCountriesAllowed(areUnreleasedCountriesAllowed)
                        .setSelectionLimitMode(selectionLimitMode)
                        .build();

        // addRecentCountry writes the same "country" key, so whichever of the two is called last
        // wins.
        extras.putBundle("country", BundleConverter.toBundle(countryPickerBuilder));
        return this;
    }

    public FilterPreferenceBuilder addDefaultDatePicker() {
        // Zero IDs mean addDatePicker leaves out both list-resource keys.
        return addDatePickerResources(0, 0);
    }

    public FilterPreferenceBuilder addDatePickerResources(int dateIdResId, int titleResId) {
        return addDatePickerRange(dateIdResId, titleResId, null, null);
    }

    public FilterPreferenceBuilder addDatePickerRange(int dateIdResId, int titleResId, String startDate, String endDate) {
        // Null dates are skipped by the isEmpty checks, and the call uses mode true, 0 tabs and
        // full-week-only off.
        return addDatePicker(dateIdResId, titleResId, startDate, endDate, true, 0, false);
    }

    public FilterPreferenceBuilder addDatePicker(
        int dateIdResId,
        int titleResId,
        String startDate,
        String endDate,
        boolean overrideAndroidDatePicker,
        int overrideAndroidDatePickerTabs,
        boolean overrideAndroidDatePickerOnlyFullWeekMonth) {
        xmlResIds.add(R.xml.date_preference);

        // This local bundle shadows the field; the field is reached through this.extras when the
        // nested bundle is stored.
        Bundle extras = new Bundle();
        extras.putString("com.lorsatia.app.PREFERENCE_KEY_PREFIX", keyPrefix);
        // A resource ID of 0 means none was given, so the key is left out rather than stored as 0.
        if (dateIdResId != 0) {
            extras.putInt("com.lorsatia.app.SINGLE_SELECT_ID_LIST_RES", dateIdResId);
        }

        if (titleResId != 0) {
            extras.putInt("com.lorsatia.app.SINGLE_SELECT_TITLE_LIST_RES", titleResId);
        }

        // Null or empty dates leave their key out, so the picker gets no bound on that side.
        if (!TextUtils.isEmpty(startDate)) {
            extras.putString("com.lorsatia.app.START_DATE", startDate);
        }

        if (!TextUtils.isEmpty(endDate)) {
            extras.putString("com.lorsatia.app.END_DATE", endDate);
        }

        // Unlike the optional values above, these three keys are always written, even when they
        // hold their defaults.
        extras.putBoolean("com.lorsatia.app.DATE_PICKER_MODE", overrideAndroidDatePicker);
        extras.putInt("com.lorsatia.app.DATE_PICKER_TABS", overrideAndroidDatePickerTabs);
        extras.putBoolean("com.lorsatia.app.DATE_PICKER_ONLY_FULL_WEEK_MONTH",
            overrideAndroidDatePickerOnlyFullWeekMonth);

        // Replaces any date bundle stored by an earlier date call.
        this.extras.putBundle("date_type", extras);
        return this;
    }

    public FilterPreferenceBuilder addDatePickerWithMode(int beginDateResId, int endDateResId,
        boolean overrideAndroidDatePicker, int overrideAndroidDatePickerTabs) {
        // The two IDs go to addDatePicker's ID-list and title-list parameters, with no date bounds
        // and full-week-only off.
        return addDatePicker(beginDateResId, endDateResId, null, null, overrideAndroidDatePicker, overrideAndroidDatePickerTabs, false);
    }

    public FilterPreferenceBuilder addDatePickerMode(boolean overrideAndroidDatePicker,
        int overrideAndroidDatePickerTabs) {
        // Sets only the picker mode and tab count, with no list resources and no date bounds.
        return addDatePicker(0, 0, null, null, overrideAndroidDatePicker,
            overrideAndroidDatePickerTabs,
            false);
    }

    public FilterPreferenceBuilder addDeviceType(String appId, List<String> list) {
        xmlResIds.add(R.xml.device_preference);

        String[] titleArray = new String[list.size()];
        String[] idArray = new String[list.size()];

        // Titles are built in list order, so titleArray[i] labels list.get(i) in the parallel ID
        // array.
        for (int i = 0; i < list.size(); i++) {
            titleArray[i] = MetaDataTranslator.getInstance().getString(appId, 4, list.get(i));
        }

        Bundle bundle = new Bundle();
        bundle.putStringArray("com.lorsatia.app.SINGLE_SELECT_TITLE_LIST", titleArray);
        // toArray fills the presized idArray with the entries of list.
        bundle.putStringArray("com.lorsatia.app.SINGLE_SELECT_ID_LIST", list.toArray(idArray));

        extras.putBundle("device_type", bundle);
        return this;
    }

    public FilterPreferenceBuilder addFeed(List<String> feedList) {
        xmlResIds.add(R.xml.feed_preference);
        Bundle bundle = new Bundle();
        List<String> feedNames = new ArrayList<>();

        // Display names are collected in feedList order so they line up with the ID array below.
        for (String feed : feedList) {
            feedNames.add(Feed.getName(context, feed));
        }

        String[] feedIds = new String[feedList.size()];
        bundle.putStringArray(
            "com.lorsatia.app.SINGLE_SELECT_TITLE_LIST",
            feedNames.toArray(new String[feedList.size()]));
        bundle.putStringArray("com.lorsatia.app.SINGLE_SELECT_ID_LIST", feedList.toArray(
            feedIds));

        extras.putBundle("feed", bundle);
        return this;
    }

    public FilterPreferenceBuilder addCategory(String appId, List<String> categoryList) {
        xmlResIds.add(R.xml.category_flat_preference);

        // Sorts the caller's list in place, so the caller sees the new order; for example ["b",
        // "a"] becomes ["a", "b"] and the titles follow that order.
        Collections.sort(categoryList);

        String[] categoryIds = new String[categoryList.size()];
        String[] categoryTexts = new String[categoryList.size()];

        for (int i = 0; i < categoryList.size(); i++) {
            categoryTexts[i] = MetaDataTranslator.getInstance().getCategory(appId, categoryList.get(i));
        }

        Bundle bundle = new Bundle();
        bundle.putStringArray("com.lorsatia.app.SINGLE_SELECT_TITLE_LIST", categoryTexts);
        bundle.putStringArray("com.lorsatia.app.SINGLE_SELECT_ID_LIST", categoryList.toArray(
            categoryIds));
        extras.putBundle("category", bundle);
        return this;
    }

    public FilterPreferenceBuilder addLanguage(List<String> languageCodes) {
        xmlResIds.add(R.xml.language_preference);

        // One extra slot holds the "all" entry at index 0; for example ["en", "fr"] gives codes
        // ["all", "en", "fr"].
        String[] languageNames = new String[languageCodes.size() + 1];
        String[] languageCodesNames = new String[languageCodes.size() + 1];

        Bundle summaryBundle = new Bundle();

        // Index 0 is reserved for the "all languages" entry
        for (int i = 1; i < languageNames.length; i++) {
            languageCodesNames[i] = languageCodes.get(i - 1);
            // Locale.getDisplayLanguage renders the name in the device's default locale.
            languageNames[i] = new Locale(languageCodes.get(i - 1)).getDisplayLanguage();
            // Maps each code to its display name; if a code appears twice, the later entry
            // overwrites the earlier one.
            summaryBundle.putString(languageCodesNames[i], languageNames[i]);
        }

        // Index 0 is filled after the loop, which started at 1.
        languageNames[0] = context.getString(R.string.all_languages);
        languageCodesNames[0] = "all";
        summaryBundle.putString(languageCodesNames[0], languageNames[0]);

        Bundle simpleListBundle = new Bundle();
        simpleListBundle.putBundle("com.lorsatia.app.PREFERENCE_SUMMARY_TITLE", summaryBundle);
        simpleListBundle.putString(
            "com.lorsatia.app.PREFERENCE_FILE_NAME", "filter_preference");
        // Marks the picker to finish as soon as the selection changes.
        simpleListBundle.putBoolean("com.lorsatia.app.PREFERENCE_FINISH_ON_CHANGE", true);
        simpleListBundle.putString("com.lorsatia.app.TITLE_KEY", context.getString(R.string.filter_language_item_title));
        simpleListBundle.putStringArray(
            "com.lorsatia.app.SINGLE_SELECT_PICKER_ITEMS_KEY", languageNames);
        simpleListBundle.putStringArray("com.lorsatia.app.SINGLE_SELECT_PICKER_CODES_KEY", languageCodesNames);
        // addVersion uses "review_version" under this same key.
        simpleListBundle.putString("com.lorsatia.app.SINGLE_SELECT_SELECTED_KEY", "review_language");
        extras.putBundle("language", simpleListBundle);
        return this;
    }

    /**
     * Adds only the resource and stores no options bundle, for sections that need no extras.
     */
    public FilterPreferenceBuilder addPreferenceResource(int preferenceResId) {
        this.xmlResIds.add(preferenceResId);
        return this;
    }

    public FilterPreferenceBuilder addRecentCountry(ArrayList<String> titles, String selectedCountry,
        boolean allowUnreleased, int selectionLimitMode) {
        xmlResIds.add(R.xml.recent_country_preference);
        CountryPickerActivity.Config countryPickerBuilder =
            CountryPickerActivity.Config.builder()
                .setCountryCodes(titles)
                .setInitialCountry(selectedCountry)
                .setUnreleasedCountriesAllowed(allowUnreleased)
                .setSelectionLimitMode(selectionLimitMode)
                .build();
        // The same config is stored under both "country" and "recent_country_category", which
        // replaces any bundle addCountry stored.
        extras.putBundle("country",
            BundleConverter.toBundle(countryPickerBuilder));
        extras.putBundle("recent_country_category",
            BundleConverter.toBundle(countryPickerBuilder));
        return this;
    }

    public FilterPreferenceBuilder addVersion(List<String> versionList) {
        xmlResIds.add(R.xml.version_preference);

        // One extra slot for "all"; for example ["1.0", "2.0"] gives items [all label, "1.0",
        // "2.0"] and codes ["all", "1.0", "2.0"].
        String[] versionArr = new String[versionList.size() + 1];
        String[] versionArgArr = new String[versionList.size() + 1];

        for (int i = 0; i < versionArr.length; i++) {
            if (i == 0) {
                versionArr[i] = context.getString(R.string.filter_versions_all);
                versionArgArr[i] = "all";
            } else {
                versionArr[i] = versionList.get(i - 1);
                versionArgArr[i] = versionList.get(i - 1);
            }
        }

        Bundle summaryBundle = new Bundle();
        // Only the "all" entry goes into the summary, whereas addLanguage maps every code.
        summaryBundle.putString(versionArgArr[0], versionArr[0]);

        Bundle simpleListBundle = new Bundle();
        simpleListBundle.putBundle("com.lorsatia.app.PREFERENCE_SUMMARY_TITLE", summaryBundle);
        simpleListBundle.putString(
            "com.lorsatia.app.PREFERENCE_FILE_NAME", "filter_preference");
        simpleListBundle.putBoolean("com.lorsatia.app.PREFERENCE_FINISH_ON_CHANGE", true);
        simpleListBundle.putString("com.lorsatia.app.TITLE_KEY", context.getString(R.string.filter_version_item_title));
        simpleListBundle.putStringArray(
            "com.lorsatia.app.SINGLE_SELECT_PICKER_ITEMS_KEY", versionArr);
        simpleListBundle.putStringArray("com.lorsatia.app.SINGLE_SELECT_PICKER_CODES_KEY", versionArgArr);
        simpleListBundle.putString("com.lorsatia.app.SINGLE_SELECT_SELECTED_KEY", "review_version");
        extras.putBundle("version", simpleListBundle);
        return this;
    }

    public Bundle toBundle() {
        // The list is attached at call time, so it covers every add so far; the builder's own
        // extras object is returned.
        extras.putIntegerArrayList("com.lorsatia.app.PREFERENCE_RES_ARRAY", xmlResIds);
        return extras;
    }

    public Intent toIntent() {
        // Explicit intent aimed at BaseFilterActivity, carrying the bundle built above.
        Intent intent = new Intent(context, BaseFilterActivity.class);
        intent.putExtras(toBundle());
        return intent;
    }
}

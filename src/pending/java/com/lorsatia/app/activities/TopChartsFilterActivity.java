/*
 * Edits the filter criteria for a top-charts view: market, device, feed, country, category and
 * date. The activity hands its intent extras to a preference fragment, which restores the
 * parcelled criteria and opens the metadata database for the chosen market. The choices form a
 * chain: device, feed, country, category, date range. Each lookup is keyed by the ids of the
 * choices above it, so a change reloads every step below it. Each resolved choice is written to a
 * private shared-preferences file, and candidate lists reach the preferences as titles/ids or
 * argument bundles.
 */
package com.lorsatia.app.activities;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatia.app.R;
import com.lorsatia.app.config.CategoryResolver;
import com.lorsatia.app.data.MetaDataDB;
import com.lorsatia.app.data.MetaDataManager;
import com.lorsatia.app.data.MetaDataTranslator;
import com.lorsatia.app.data.SSTopChartCriteria;
import com.lorsatia.app.data.model.Category;
import com.lorsatia.app.data.model.Country;
import com.lorsatia.app.data.model.DateRange;
import com.lorsatia.app.data.model.Device;
import com.lorsatia.app.data.model.DisplayableEntry;
import com.lorsatia.app.data.model.Entry;
import com.lorsatia.app.data.model.EntryType;
import com.lorsatia.app.data.model.Feed;
import com.lorsatia.app.data.model.Market;
import com.lorsatia.app.exception.DataLookupException;
import com.lorsatia.app.util.DateFormats;
import com.lorsatia.app.util.ErrorLogger;
import com.lorsatia.app.util.UserSettings;
import com.lorsatia.app.view.preferences.CountrySummaryPreference;
import com.lorsatia.app.view.preferences.DynamicSummaryPreference;
import com.lorsatia.app.view.preferences.SingleSelectPreference;

import java.security.InvalidParameterException;
import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts the top-chart filter fragment; the base class decides where and when the fragment returned
 * here is attached.
 */
public class TopChartsFilterActivity extends BaseFilterActivity {

    @Override
    protected PreferenceFragment createFragment() {
        TopChartsFilterFragment f = new TopChartsFilterFragment();
        // The fragment reads its saved criteria from these arguments in onCreateView, so the
        // launching intent's extras are forwarded unchanged.
        f.setArguments(getIntent().getExtras());
        return f;
    }

    /**
     * Holds the current selection and candidate lists for each criterion and reacts to every
     * preference edit by reloading the dependent criteria.
     */
    public static class TopChartsFilterFragment extends PreferenceFragment
            implements Preference.OnPreferenceChangeListener {

        private SingleSelectPreference marketPreference;
        private SingleSelectPreference devicePreference;
        private SingleSelectPreference feedPreference;
        private CountrySummaryPreference countryPreference;
        private DynamicSummaryPreference categoryPreference;
        private DynamicSummaryPreference datePreference;
        private Preference deviceCategoryPreference;

        /**
         * Current selection for each criterion, set by restoreCriteria, refined by loadEntries and
         * replaced by onPreferenceChange; later lookups are keyed by these.
         */
        private Market market;
        private Device device;
        private Feed feed;
        private Country country;
        private Category category;
        private DateRange dateRange;
        private Date date;

        /**
         * Candidate lists from the last load, kept so onPreferenceChange can turn a selected key
         * back into its Entry.
         */
        private List<Entry> deviceEntries;
        private List<Entry> feedEntries;
        private List<Entry> countryEntries;
        private List<Entry> categoryEntries;

        private MetaDataDB metaDataDB;
        private MetaDataTranslator translator;

        /**
         * While true, loadEntries re-matches the previous feed, country and category by key
         * through checkEntryByKey instead of checkEntry; it is cleared only after a whole
         * loadEntries pass succeeds.
         */
        private boolean marketChanged = false;
        /**
         * Guard set for the duration of onPreferenceChange so a nested change callback fired
         * during reloading is accepted without being acted on.
         */
        private boolean updating = false;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Name and mode are set before the XML is inflated so the inflated preferences read
            // and write this private file.
            getPreferenceManager().setSharedPreferencesName("lorsatia_top_charts_criteria");
            getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);

            translator = MetaDataTranslator.getInstance();
            addPreferencesFromResource(R.xml.top_charts_preference);
            // Needs the preferences inflated by the previous line, since it looks them up by key.
            bindPreferences();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {

            View v = super.onCreateView(inflater, container, savedInstanceState);
            if (v != null) {
                final View list = v.findViewById(android.R.id.list);
                if (list != null) {
                    // Removes the default padding around the preference list.
                    list.setPadding(0, 0, 0, 0);
                }
            }

            Bundle criteria = getArguments();
            // Runs here rather than in onCreate so the preferences are already bound; the reloads
            // it triggers rebuild their values and candidates.
            restoreCriteria(criteria);
            return v;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Listeners are detached before the database is closed and cleared.
            marketPreference.setOnPreferenceChangeListener(null);
            devicePreference.setOnPreferenceChangeListener(null);
            feedPreference.setOnPreferenceChangeListener(null);
            countryPreference.setOnPreferenceChangeListener(null);
            categoryPreference.setOnPreferenceChangeListener(null);
            datePreference.setOnPreferenceChangeListener(null);
            if (metaDataDB != null) {
                metaDataDB.close();
                metaDataDB = null;
            }
        }

        private void bindPreferences() {
            marketPreference = (SingleSelectPreference) findPreference(
                    "SP_SS_TOP_CHART_MARKET_NAME");
            devicePreference = (SingleSelectPreference) findPreference(
                    "SP_SS_TOP_CHART_DEVICE_NAME");
            feedPreference = (SingleSelectPreference) findPreference(
                    "SP_SS_TOP_CHART_FEED_NAME");
            countryPreference = (CountrySummaryPreference) findPreference(
                    "SP_SS_TOP_CHART_COUNTRY_NAME");
            categoryPreference = (DynamicSummaryPreference) findPreference(
                    "SP_SS_TOP_CHART_CATEGORY_NAME");
            datePreference = (DynamicSummaryPreference) findPreference(
                    "SP_SS_TOP_CHART_DATE_NAME");
            deviceCategoryPreference = findPreference(
                    "SP_SS_TOP_CHART_DEVICE_CATEGORY");

            // Six preferences get this listener; the device category is never listened to and is
            // only shown or hidden by setDeviceCategoryVisible.
            marketPreference.setOnPreferenceChangeListener(this);
            devicePreference.setOnPreferenceChangeListener(this);
            feedPreference.setOnPreferenceChangeListener(this);
            countryPreference.setOnPreferenceChangeListener(this);
            categoryPreference.setOnPreferenceChangeListener(this);
            datePreference.setOnPreferenceChangeListener(this);
        }

        private void restoreCriteria(Bundle criteria) {
            // If no criteria object is stored under this key, nothing is restored and no entries
            // are loaded.
            SSTopChartCriteria topChartCriteria = criteria.getParcelable(
                    "com.lorsatia.app.TOP_CHART_CRITERIAL");
            if (topChartCriteria != null) {
                market = topChartCriteria.market;
                device = topChartCriteria.device;
                feed = topChartCriteria.feed;
                country = topChartCriteria.country;
                category = topChartCriteria.category;
                date = topChartCriteria.date;
                // Going through changeMarket opens the market's database and reloads every
                // criterion, checking each restored choice against it and replacing any that does
                // not fit.
                changeMarket(market.toString());
            }
        }


        /**
         * Persists the market key, swaps in that market's database, shows or hides the device
         * section, then reloads the chain. A DataLookupException is logged and the steps after the
         * failing call are skipped.
         */
        private void changeMarket(String newMarket) {
            // The previous market's database is closed once the new one has been opened.

            getPreferenceManager().getSharedPreferences()
                    .edit().putString(marketPreference.getKey(), newMarket)
                    .apply();

            try {
                market = Market.fromString(newMarket);
                MetaDataDB newDB = MetaDataManager.getInstance(getActivity()).
                        openMetaDataDB(market);
                // The manager may hand back the instance already held; closing it only when it
                // differs avoids closing the database about to be used.
                if (metaDataDB != null && metaDataDB != newDB) {
                    metaDataDB.close();
                }
                // marketChanged is set before loading so the first pass re-matches old choices by
                // key.
                metaDataDB = newDB;
                marketChanged = true;
                // The device section is shown only for markets that support several devices.
                setDeviceCategoryVisible(market.isSupportMultiDevice());

                // Load
                if (market.isSupportMultiDevice()) {
                    // Device comes first because the feed lookup is keyed by the chosen device;
                    // single-device markets skip that step.
                    loadEntries(EntryType.DEVICE, EntryType.FEED, EntryType.COUNTRY,
                                    EntryType.CATEGORY, EntryType.DATE_RANGE);
                } else {
                    loadEntries(EntryType.FEED, EntryType.COUNTRY,
                            EntryType.CATEGORY, EntryType.DATE_RANGE);
                }
            } catch (DataLookupException e) {
                ErrorLogger.log(e);
            }


        }

        /**
         * Resolves each requested type in the order given, and each step reads the choices made by
         * earlier steps, so callers pass the tail of the chain below whatever changed. The first
         * exception stops the loop, leaving later types unloaded and marketChanged unchanged.
         */
        private void loadEntries(EntryType... types) {
            try {
                for (EntryType t : types) {
                    Map<EntryType, Integer> lookupKeys;
                    switch (t) {
                        case DEVICE:
                            // Default value
                            device = (Device) metaDataDB.getEntry(EntryType.DEVICE, null,
                                    device == null ? "iphone" : device.getKey());
                            deviceEntries = metaDataDB
                                    .getEntries(EntryType.DEVICE, null);
                            updateSingleSelectPreference(devicePreference, device, deviceEntries);
                            break;
                        case FEED:
                            // Looking for a feed
                            lookupKeys = buildEntryKeyMap(device);
                            feedEntries = metaDataDB
                                    .getEntries(EntryType.FEED, lookupKeys);
                            // Sorted by Entry's natural ordering before being shown.
                            Collections.sort(feedEntries);
                            // After a market switch the previous feed is matched by its key;
                            // otherwise the feed object is checked against the new lookup keys.
                            // Either result may be null, which falls back to the "free" feed.
                            if (marketChanged) {
                                feed = (Feed) metaDataDB.checkEntryByKey(EntryType.FEED,
                                        lookupKeys, feed.getKey());
                            } else {
                                feed = (Feed) metaDataDB.checkEntry(feed, lookupKeys);
                            }
                            if (feed == null) {
                                feed = (Feed) metaDataDB.getEntry(EntryType.FEED, lookupKeys,
                                        "free");
                            }
                            updateSingleSelectPreference(feedPreference, feed, feedEntries);
                            break;
                        case COUNTRY:
                            // Looking for a country
                            lookupKeys = buildEntryKeyMap(device, feed);
                            countryEntries = metaDataDB
                                    .getEntries(EntryType.COUNTRY, lookupKeys, true);

                            if (marketChanged) {
                                country = (Country) metaDataDB.checkEntryByKey(EntryType.COUNTRY,
                                        lookupKeys, country.getKey());
                            } else {
                                country = (Country) metaDataDB.checkEntry(country, lookupKeys);
                            }
                            // Fallback order: the previous country, then the country code from
                            // user settings, then "US".
                            if (country == null) {
                                // Default by config
                                country = (Country) metaDataDB.checkEntryByKey(EntryType.COUNTRY,
                                        lookupKeys, UserSettings.getInstance().getCountryCode());
                            }
                            if (country == null) {
                                // Get US
                                country = (Country) metaDataDB.getEntry(EntryType.COUNTRY,
                                        lookupKeys,
                                        "US");
                            }

                            updateDynamicPreference(countryPreference, country, countryEntries,
                                    "com.lorsatia.app.COUNTRY_LIST");
                            break;
                        case CATEGORY:
                            // Looking for a category
                            lookupKeys = buildEntryKeyMap(device, feed, country);
                            // Built with the same entries as lookupKeys, so both maps hold the
                            // same ids.
                            categoryEntries = metaDataDB
                                    .getEntries(EntryType.CATEGORY,
                                            buildEntryKeyMap(device,
                                                    feed, country), true);
                            if (marketChanged) {
                                category = (Category) metaDataDB.checkEntryByKey(EntryType.CATEGORY,
                                        lookupKeys, category.getKey());
                            } else {
                                category = (Category) metaDataDB.checkEntry(category, lookupKeys);
                            }

                            // With no valid previous category, the market's default category from
                            // CategoryResolver is used.
                            if (category == null) {
                                category = (Category) metaDataDB.getEntry(EntryType.CATEGORY,
                                        lookupKeys,
                                        CategoryResolver.getDefaultCategory(market.toString()));
                            }

                            updateDynamicPreference(categoryPreference, category, categoryEntries,
                                    "com.lorsatia.app.CATEGORY_LIST");
                            break;
                        case DATE_RANGE:
                            // Looking for date range
                            lookupKeys = buildEntryKeyMap(device, feed, country, category);
                            List<Entry> range = metaDataDB
                                    .getEntries(EntryType.DATE_RANGE, lookupKeys);
                            // Only the first returned range is used; with an empty result
                            // dateRange keeps its earlier value, and if it is still null the date
                            // step is skipped.
                            if (range.size() > 0) {
                                dateRange = (DateRange) range.get(0);
                            }
                            if (dateRange == null) {
                                break;
                            }

                            if (dateRange.endDate != null &&
                                    dateRange.endDate.equals("null")) {
                                // The literal string "null" means there is no end date
                                dateRange.endDate = null;
                            }
                            // Clamps the chosen date into the range. With start 100 and end 200, a
                            // date of 250 becomes 200, 50 becomes 100, and no date becomes 200;
                            // with no end date and no chosen date, date stays null.
                            Date startDate = DateFormats.parse(dateRange.startDate);

                            Date endDate = null;
                            if (dateRange.endDate != null) {
                                endDate = DateFormats.parse(dateRange.endDate);
                                // When nothing is chosen yet or the choice lies past the end date,
                                // the end date becomes the choice.
                                if (date == null || date.getTime() > endDate.getTime()) {
                                    date = endDate;
                                }
                            }

                            if (date != null && startDate.getTime() > date.getTime()) {
                                date = startDate;
                            }

                            updateDateRange(startDate,
                                    endDate, date);
                            break;
                        default:
                            break;
                    }
                }
                // Cleared only after every requested type loaded without exception.
                marketChanged = false;
            } catch (DataLookupException | ParseException e) {
                ErrorLogger.log(e);
            }
        }

        /**
         * Persists the displayed date as formatted text when one exists, and gives the date
         * preference the range bounds; an open range sends END_DATE as an explicit null.
         */
        private void updateDateRange(Date startDate, Date endDate, Date displayEndDate) {
            if (displayEndDate != null) {
                String endDateStr = DateFormats.format(displayEndDate);
                getPreferenceManager().getSharedPreferences()
                        .edit()
                        .putString("SP_SS_TOP_CHART_DATE_NAME", endDateStr)
                        .apply();
            }
            Bundle args = new Bundle();
            args.putString("com.lorsatia.app.START_DATE",
                    DateFormats.format(startDate));
            if (endDate != null) {
                args.putString("com.lorsatia.app.END_DATE",
                        DateFormats.format(endDate));
            } else {
                args.putString("com.lorsatia.app.END_DATE",
                        null);
            }
            datePreference.setArguments(args);
        }

        /**
         * Persists the current key under the preference's own key and passes the candidates' keys
         * plus the market key in its arguments. current must not be null because its key is read.
         */
        private void updateDynamicPreference(DynamicSummaryPreference preference,
                Entry current, List<Entry> candidates, String argsKey) {
            getPreferenceManager().getSharedPreferences()
                    .edit().putString(preference.getKey(), current.getKey())
                    .apply();
            String[] keys = new String[candidates.size()];
            for (int i = 0; i < keys.length; i++) {
                keys[i] = candidates.get(i).getKey();
            }
            Bundle args = new Bundle();
            args.putStringArray(argsKey, keys);
            args.putString("com.lorsatia.app.MARKET_KEY", market.toString());
            preference.setArguments(args);
        }

        /**
         * Persists the current key, then fills parallel title and id arrays of equal length for
         * the preference.
         */
        private void updateSingleSelectPreference(SingleSelectPreference pref, Entry current,
                List<? extends Entry> candidates) {

            getPreferenceManager().getSharedPreferences()
                    .edit().putString(pref.getKey(), current.getKey())
                    .apply();

            String[] titles = new String[candidates.size()];
            String[] ids = new String[candidates.size()];
            fillDisplayValues(candidates, titles, ids);
            pref.setTitles(titles);
            pref.setIds(ids);
        }

        /**
         * Maps each non-null entry's type to its id; device entries are dropped for single-device
         * markets. For example, on such a market, buildEntryKeyMap(device, feed) with feed id 7
         * gives {FEED=7}. A repeated type keeps the last entry's id.
         */
        private Map<EntryType, Integer> buildEntryKeyMap(Entry... entries) {
            Map<EntryType, Integer> keyMap = new HashMap<>();
            for (Entry e : entries) {
                if (e != null && (market.isSupportMultiDevice() || e.getType() != EntryType.DEVICE)) {
                    keyMap.put(e.getType(), e.id);
                }
            }
            return keyMap;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Only String values are handled; the method returns true in every case, so the
            // preference always keeps the new value.
            if (newValue != null && newValue instanceof String &&
                !updating) {
                updating = true;
                String newKey = (String) newValue;
                if (preference == marketPreference) {
                    // changeMarket reloads the whole chain, so it needs no explicit loadEntries
                    // call here.
                    changeMarket(newKey);
                } else if (preference == devicePreference) {
                    // A key not among the candidates leaves device null, and buildEntryKeyMap then
                    // leaves device out of the feed lookup.
                    device = (Device) findEntryByKey(deviceEntries, newKey);
                    loadEntries(EntryType.FEED, EntryType.COUNTRY,
                            EntryType.CATEGORY, EntryType.DATE_RANGE);
                } else if (preference == feedPreference) {
                    // Each branch stores the new choice and reloads only the criteria below it in
                    // the chain.
                    feed = (Feed) findEntryByKey(feedEntries, newKey);
                    loadEntries(EntryType.COUNTRY, EntryType.CATEGORY, EntryType.DATE_RANGE);
                } else if (preference == countryPreference) {
                    country = (Country) findEntryByKey(countryEntries, newKey);
                    loadEntries(EntryType.CATEGORY, EntryType.DATE_RANGE);
                } else if (preference == categoryPreference) {
                    category = (Category) findEntryByKey(categoryEntries, newKey);
                    loadEntries(EntryType.DATE_RANGE);
                } else if (preference == datePreference) {
                    // An empty string clears the chosen date; a date change reloads nothing
                    // because it is the last link in the chain.
                    try {
                        if (newKey.length() > 0) {
                            date = DateFormats.parse(newKey);
                        } else {
                            date = null;
                        }
                    } catch (ParseException e) {
                        ErrorLogger.log(e);
                    }
                }
                updating = false;
            }
            return true;
        }

        /**
         * Returns the first candidate whose key matches ignoring case, or null when none matches.
         */
        private Entry findEntryByKey(List<Entry> entries, String key) {
            for (Entry e : entries) {
                if (e.getKey().equalsIgnoreCase(key)) {
                    return e;
                }
            }
            return null;
        }

        /**
         * Fills titles and ids position by position from the candidates and throws if either array
         * is null or its length differs from the list size. Each candidate is cast to
         * DisplayableEntry. Feed and device titles come from the translator keyed by market, store
         * titles by the entry's own key, and any other type uses its display name.
         */
        private void fillDisplayValues(List<? extends Entry> candidates, String[] titles,
                String[] ids) {
            if (titles == null || titles.length != candidates.size() ||
                ids == null || ids.length != candidates.size()) {
                throw new InvalidParameterException("The parameter arrays are invalid");
            }
            int idx = 0;
            for (Entry entry : candidates) {
                DisplayableEntry e = (DisplayableEntry) entry;
                switch (e.getType()) {
                    case FEED:
                        titles[idx] = translator.getString(market.toString(),
                                2, e.getKey());
                        break;
                    case DEVICE:
                        titles[idx] = translator.getString(market.toString(),
                                4, e.getKey());
                        break;
                    case STORE:
                        titles[idx] = translator.getString(e.getKey(),
                                3, e.getKey());
                        break;
                    default:
                        titles[idx] = e.displayName;
                }
                ids[idx] = e.getKey();
                idx++;
            }
        }

        /**
         * Adds or removes the device category on the screen, which shows or hides the device
         * choice with it.
         */
        private void setDeviceCategoryVisible(boolean visible) {
            if (visible) {
                getPreferenceScreen().addPreference(deviceCategoryPreference);
            } else {
                getPreferenceScreen().removePreference(deviceCategoryPreference);
            }
        }

    }
}

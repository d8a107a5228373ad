/*
 * Builds the filter screen for top charts, where the user picks a market, device, feed, country,
 * category and start date, each narrowed by the choices before it. The activity works out the
 * filter group from the intent extras and hands it, with that group's key prefix and the
 * preference XML, to the nested fragment. In processScreen the fragment takes its starting choices
 * from the saved Filter, then changeMarket opens that market's metadata database and loadEntries
 * fills each list in order: device, feed, country, category, date range. When the user changes one
 * choice, onPreferenceChange reloads only the lists after it. loadPreferenceResources must run
 * before processScreen, because processScreen and everything it calls use the preference fields
 * that loadPreferenceResources sets.
 */
package com.lorsatia.app.application.storestates.topcharts.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.text.TextUtils;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.filter.preferences.CountrySummaryPreference;
import com.lorsatia.app.framework.filter.preferences.DynamicSummaryPreference;
import com.lorsatia.app.framework.filter.preferences.SingleSelectPreference;
import com.lorsatia.app.framework.filter.view.BaseFilterActivity;
import com.lorsatia.app.framework.filter.view.BaseFilterActivity.BaseFilterPreferenceFragment;
import com.lorsatia.app.framework.metadata.Category;
import com.lorsatia.app.framework.metadata.Country;
import com.lorsatia.app.framework.metadata.DateRange;
import com.lorsatia.app.framework.metadata.Device;
import com.lorsatia.app.framework.metadata.DisplayableEntry;
import com.lorsatia.app.framework.metadata.Entry;
import com.lorsatia.app.framework.metadata.EntryType;
import com.lorsatia.app.framework.metadata.Feed;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.metadata.MetaDataDB;
import com.lorsatia.app.framework.metadata.MetaDataException;
import com.lorsatia.app.framework.metadata.MetaDataManager;
import com.lorsatia.app.framework.metadata.MetaDataTranslator;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.utils.LogHelper;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

import app.analytics.FilterPreferences;
import app.analytics.FilterPreferences.FilterKey;

/**
 * Only decides how the fragment is created; all the filter logic is in the nested fragment.
 */
public class TopChartsFilterActivity extends BaseFilterActivity {

    /**
     * The group used when the intent names none, so the fragment always receives a group in its
     * arguments.
     */
    private static final FilterKey DEFAULT_FILTER_GROUP = FilterKey.SS_LIST;

    @Override
    protected PreferenceFragment createPreferenceFragment() {
        // getExtras returns null when the intent has no extras, so a new Bundle is used and the
        // keys below can always be written.
        Bundle arguments = getIntent().getExtras();
        if (arguments == null) {
            arguments = new Bundle();
        }
        // SS_LIST is used when the caller names no group. It is written back into the arguments so
        // processScreen can read it.
        FilterKey group = DEFAULT_FILTER_GROUP;
        if (arguments.containsKey("com.lorsatia.app.FILTER_GROUP")) {
            // Get the group name from the arguments, use the default value if doesn't exists
            group = (FilterKey) arguments.getSerializable("com.lorsatia.app.FILTER_GROUP");
        } else {
            // Put the default value to the arguments to be used by post-creation logic
            arguments.putSerializable("com.lorsatia.app.FILTER_GROUP", group);
        }
        // Put the key prefix of the group into arguments
        arguments.putString("com.lorsatia.app.PREFERENCE_KEY_PREFIX", FilterPreferences.getKeyPrefix(group));
        // Provide the preference resource and create the fragment
        arguments.putInt("com.lorsatia.app.PREFERENCE_RES", R.xml.top_charts_preference);
        TopChartsPreferenceFragment fragment = new TopChartsPreferenceFragment();
        // Android allows setArguments only before the fragment is attached, so it is set here,
        // right after construction.
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Keeps the current choices, the lists they were picked from and one open metadata database,
     * and cascades reloads from each changed choice to the ones after it.
     */
    public static class TopChartsPreferenceFragment extends BaseFilterPreferenceFragment {

        /**
         * True from changeMarket until a loadEntries call finishes without MetaDataException.
         * While it is true, feed, country and category are looked up again by key alone, instead
         * of checked as entries with checkEntry.
         */
        private boolean marketChanged = false;
        /**
         * Guards against reentry: a change that arrives while another is being handled is not
         * acted on here, though it still goes to super.
         */
        private boolean handlingChange = false;
        private Market market;
        private Device device;
        private Feed feed;
        private Country country;
        private Category category;
        private DateRange dateRange;
        /**
         * Null means no start date is chosen; loadEntries may set it to the end date when a range
         * has one.
         */
        private LocalDate startDate;

        /**
         * Lists from the last load. findEntryByKey uses them to turn a key the user picked back
         * into an entry.
         */
        private List<Entry> devices;
        private List<Entry> feeds;
        private List<Entry> countries;
        private List<Entry> categories;

        private Preference deviceGroupPreference;
        private PreferenceGroup otherGroupPreference;
        private SingleSelectPreference marketPreference;
        private SingleSelectPreference deviceTypePreference;
        private SingleSelectPreference feedPreference;
        private CountrySummaryPreference countryPreference;
        private DynamicSummaryPreference categoryPreference;
        private DynamicSummaryPreference startDatePreference;

        /**
         * The open database for the current market. changeMarket replaces it and onDestroy closes
         * it.
         */
        private MetaDataDB metaDataDB;
        private MetaDataTranslator translator = MetaDataTranslator.getInstance();
        private FilterKey filterGroup;

        /**
         * Fills two parallel arrays, one title and one key per entry, in list order. Both arrays
         * must be non-null and exactly sources.size() long, or InvalidParameterException is
         * thrown. Every entry must be a DisplayableEntry, or the cast fails.
         */
        private void fillDisplayArrays(List<? extends Entry> sources, String[] names, String[] values) {
            if (names == null || names.length != sources.size() || values == null || values.length != sources.size()) {
                throw new InvalidParameterException("The parameter arrays are invalid");
            }
            int index = 0;
            for (Entry entry : sources) {
                DisplayableEntry displayableOption = (DisplayableEntry) entry;
                String value = displayableOption.getKey();
                String name;
                // STORE, FEED and DEVICE names come from the translator; FEED and DEVICE use the
                // current market's string, so market must already be set. Any other type uses its
                // own displayName.
                switch (displayableOption.getType()) {
                    case STORE:
                        name = translator.getString(value, 3, value);
                        break;
                    case FEED:
                        name = translator.getString(market.toString(), 2, value);
                        break;
                    case DEVICE:
                        name = translator.getString(market.toString(), 4, value);
                        break;
                    default:
                        name = displayableOption.displayName;
                        break;
                }
                names[index] = name;
                values[index] = value;
                index++;
            }
        }

        /**
         * Returns the first entry whose key matches, ignoring case, so "IPHONE" matches "iphone".
         * Returns null when nothing matches, and callers then store that null as the choice.
         */
        private Entry findEntryByKey(List<Entry> entries, String key) {
            for (Entry entry : entries) {
                if (entry.getKey().equalsIgnoreCase(key)) {
                    return entry;
                }
            }
            return null;
        }

        /**
         * Maps each non-null entry's type to its id, to be used as query parameters. A later entry
         * of the same type overwrites an earlier one. Example: device id 5 and feed id 2 on a
         * market without multi-device support give {FEED=2}, because the device id is left out.
         */
        private Map<EntryType, Integer> buildTypeIdMap(Entry... entries) {
            Map<EntryType, Integer> typeIdMap = new HashMap<EntryType, Integer>();
            for (Entry entry : entries) {
                if (entry != null) {
                    if (market.isSupportMultiDevice() || entry.getType() != EntryType.DEVICE) {
                        typeIdMap.put(entry.getType(), entry.id);
                    }
                }
            }
            return typeIdMap;
        }

        private void hideCustomDateIfRequested(Bundle arguments) {
            // getBoolean returns false when the key is absent, so the start date stays visible
            // unless the caller asks to hide it.
            if (arguments.getBoolean("com.lorsatia.app.HIDE_CUSTOM_DATE")) {
                otherGroupPreference.removePreference(startDatePreference);
            }
        }

        private void setDeviceGroupVisible(boolean visible) {
            if (visible) {
                getPreferenceScreen().addPreference(deviceGroupPreference);
            } else {
                getPreferenceScreen().removePreference(deviceGroupPreference);
            }
        }

        private void changeMarket(String newMarketKey) {
            // Close the previous market's database once the new one is open, so only one is held
            // open.
            SharedPreferences sharedPrefs = getPreferenceManager().getSharedPreferences();
            // The new key is saved before the database is opened, so if opening throws, the saved
            // key is still the new one.
            sharedPrefs.edit().putString(marketPreference.getKey(), newMarketKey).apply();
            try {
                market = Market.fromString(newMarketKey);
                MetaDataManager metaDataManager = MetaDataManager.getInstance(getActivity());
                // The new database is opened before the old one is closed; if opening throws, the
                // old database stays open and in use.
                MetaDataDB newDB = metaDataManager.openMetaDataDB(market);
                if (metaDataDB != null) {
                    metaDataDB.close();
                }
                metaDataDB = newDB;
                marketChanged = true;
                setDeviceGroupVisible(market.isSupportMultiDevice());
                // Markets without multi-device support skip DEVICE. device keeps its earlier
                // value, but buildTypeIdMap leaves it out of every query.
                if (market.isSupportMultiDevice()) {
                    loadEntries(new EntryType[] {EntryType.DEVICE, EntryType.FEED, EntryType.COUNTRY,
                            EntryType.CATEGORY, EntryType.DATE_RANGE} );
                } else {
                    loadEntries(new EntryType[] {EntryType.FEED, EntryType.COUNTRY,
                            EntryType.CATEGORY, EntryType.DATE_RANGE} );
                }
            } catch (MetaDataException e) {
                LogHelper.logError(e);
            }
        }

        /**
         * The start date is saved to FilterPreferences only when it is non-null, so a null leaves
         * the saved value as it was. minStartDate must be non-null, since toString is called on
         * it.
         */
        private void updateDateRange(LocalDate minStartDate, LocalDate maxEndDate, LocalDate startDate) {
            if (startDate != null) {
                FilterPreferences.setStartDate(startDate.toString(), filterGroup);
            }
            // Setup the range of the start date preference
            Bundle dates = new Bundle();
            dates.putString("com.lorsatia.app.START_DATE", minStartDate.toString());
            if (maxEndDate != null) {
                dates.putString("com.lorsatia.app.END_DATE", maxEndDate.toString());
            } else {
                // A null END_DATE tells the preference the range has no upper bound.
                dates.putString("com.lorsatia.app.END_DATE", null);
            }
            startDatePreference.onCreate(dates);
        }

        /**
         * Saves the chosen key and passes every key in dataSet to the preference under
         * dataExtraName. selectedValue must be non-null, because getKey is called on it.
         */
        private void updateListPreference(DynamicSummaryPreference preference, Entry selectedValue, List<Entry> dataSet, String dataExtraName) {
            // Set current Values
            SharedPreferences sharedPrefs = getPreferenceManager().getSharedPreferences();
            sharedPrefs.edit().putString(preference.getKey(), selectedValue.getKey()).apply();

            // Store the entry keys into the preference data
            ArrayList<String> values = new ArrayList<String>();
            for (Entry dateRange: dataSet) {
                values.add(dateRange.getKey());
            }

            Bundle data = new Bundle();
            data.putStringArrayList(dataExtraName, values);
            data.putString("com.lorsatia.app.MARKET_KEY", market.toString());
            preference.onCreate(data);
        }

        /**
         * Handles the types in the order given, and that order matters: each type's query uses the
         * choices made before it. A MetaDataException stops the remaining types and leaves
         * marketChanged as it was, so the next call still looks entries up by key.
         */
        private void loadEntries(EntryType... entryTypes) {
            try {
                for (EntryType entryType : entryTypes) {
                    switch (entryType) {
                        case DEVICE:
                            // params is declared in this case but shared by every case of the
                            // switch. DEVICE comes first in the cascade, so no earlier choices go
                            // into its query.
                            Map<EntryType, Integer> params = null;
                            // The "iphone" key is used when no device has been chosen yet.
                            String deviceString = (device == null) ? "iphone" : device.getKey();
                            device = (Device) metaDataDB.getEntry(EntryType.DEVICE, params, deviceString);
                            devices = metaDataDB.getEntries(EntryType.DEVICE, params);
                            populatePreference(deviceTypePreference, device, devices);
                            break;
                        case FEED:
                            params = buildTypeIdMap(device);
                            feeds = metaDataDB.getEntries(EntryType.FEED, params);
                            Collections.sort(feeds);
                            // After a market change only the feed's key carries over to the new
                            // database, so feed must be non-null here. Otherwise the current feed
                            // is checked against the new params.
                            if (marketChanged) {
                                feed = (Feed) metaDataDB.checkEntryByKey(EntryType.FEED, params, feed.getKey());
                            } else {
                                feed = (Feed) metaDataDB.checkEntry(feed, params);
                            }
                            if (feed == null) {
                                // Falls back to the "free" feed when the current one is not
                                // available for these params.
                                feed = (Feed) metaDataDB.getEntry(EntryType.FEED, params, "free");
                            }
                            populatePreference(feedPreference, feed, feeds);
                            break;
                        case COUNTRY:
                            // Load the country list
                            params = buildTypeIdMap(device, feed);
                            countries = metaDataDB.getEntries(EntryType.COUNTRY, params, true);
                            if (marketChanged) {
                                // Same lookup by key after a market change as for feed; country
                                // must be non-null here.
                                country = (Country) metaDataDB.checkEntryByKey(EntryType.COUNTRY, params, country.getKey());
                            } else {
                                country = (Country) metaDataDB.checkEntry(country, params);
                            }
                            // If the current country is not found, use the preferred country
                            if (country == null) {
                                String preferredCountry = PreferencesWrapper.getPreferences().getPreferredCountry();
                                country = (Country) metaDataDB.checkEntryByKey(EntryType.COUNTRY, params, preferredCountry);
                            }
                            // If still not found, jump back to US
                            if (country == null) {
                                country = (Country) metaDataDB.getEntry(EntryType.COUNTRY, params, "US");
                            }
                            // Update the country preference with new data
                            updateListPreference(countryPreference, country, countries, "com.lorsatia.app.COUNTRY_LIST");
                            break;
                        case CATEGORY:
                            // Load the category list
                            params = buildTypeIdMap(device, feed, country);
                            categories = metaDataDB.getEntries(EntryType.CATEGORY, params, true);
                            if (marketChanged) {
                                // Same as for country. If nothing is found, the fallback is the
                                // market's overall label from FilterPreferences.
                                category = (Category) metaDataDB.checkEntryByKey(EntryType.CATEGORY, params, category.getKey());
                            } else {
                                category = (Category) metaDataDB.checkEntry(category, params);
                            }
                            if (category == null) {
                                String defaultCategoryKey = FilterPreferences.getOverallLabel(market.toString());
                                category = (Category) metaDataDB.getEntry(EntryType.CATEGORY, params, defaultCategoryKey);
                            }
                            // Update the category preference with new data
                            updateListPreference(categoryPreference, category, categories, "com.lorsatia.app.CATEGORY_LIST");
                            break;
                        case DATE_RANGE:
                            // Load the date range
                            params = buildTypeIdMap(device, feed, country, category);
                            List<Entry> dateRanges = metaDataDB.getEntries(EntryType.DATE_RANGE, params);
                            // Only the first range is used. An empty list keeps the previous
                            // dateRange, and when none was ever loaded the date setup is skipped.
                            if (dateRanges.size() > 0) {
                                dateRange = (DateRange) dateRanges.get(0);
                            }
                            if (dateRange == null) {
                                break;
                            }
                            // The literal string "null" is taken to mean the range has no end
                            // date.
                            if (dateRange.endDate != null && dateRange.endDate.equals("null")) {
                                dateRange.endDate = null;
                            }
                            // Keeps startDate inside the range. With a range from day 10 to day
                            // 20, a start of 25 becomes 20 and a start of 5 becomes 10. With no
                            // start chosen it becomes 20. When the range has no end and no start
                            // is chosen, it stays null.
                            LocalDate minStartDate = LocalDate.parse(dateRange.startDate);
                            LocalDate maxEndDate = null;
                            if (dateRange.endDate != null) {
                                maxEndDate = LocalDate.parse(dateRange.endDate);
                                if (startDate == null || startDate.isAfter(maxEndDate)) {
                                    startDate = maxEndDate;
                                }
                            }
                            if (startDate != null && startDate.isBefore(minStartDate)) {
                                startDate = minStartDate;
                            }
                            updateDateRange(minStartDate, maxEndDate, startDate);
                            break;
                    }
                }
                // Reached only when every requested type loaded without an exception.
                marketChanged = false;
            } catch (MetaDataException e) {
                LogHelper.logError(e);
            }
        }

        /**
         * Saves the chosen key to shared preferences, then gives the preference titles and keys as
         * parallel arrays in list order. selectedValue must be non-null.
         */
        private void populatePreference(SingleSelectPreference preference, Entry selectedValue, List<? extends Entry> dataSet) {
            // Set current values
            SharedPreferences sharedPrefs = getPreferenceManager().getSharedPreferences();
            sharedPrefs.edit().putString(preference.getKey(), selectedValue.getKey()).apply();
            // Populate options into preference
            String[] names = new String[dataSet.size()];
            String[] values = new String[dataSet.size()];
            fillDisplayArrays(dataSet, names, values);
            preference.setTitles(names);
            preference.setIds(values);
        }

        @Override
        protected void loadPreferenceResources(Bundle arguments) {
            super.loadPreferenceResources(arguments);
            // These keys must match the preference XML. A missing key gives null and a
            // NullPointerException at the listener calls below; a preference of the wrong type
            // makes the cast fail.
            marketPreference = (SingleSelectPreference) findPreference("market");
            deviceTypePreference = (SingleSelectPreference) findPreference("device_type");
            feedPreference = (SingleSelectPreference) findPreference("feed");
            countryPreference = (CountrySummaryPreference) findPreference("country");
            categoryPreference = (DynamicSummaryPreference) findPreference("category");
            startDatePreference = (DynamicSummaryPreference) findPreference("start_date");
            deviceGroupPreference = findPreference("DEVICE_GROUP_NAME");
            otherGroupPreference = (PreferenceGroup) findPreference("OTHER_GROUP_NAME");
            // All six preferences send their changes to this fragment's onPreferenceChange.
            marketPreference.setOnPreferenceChangeListener(this);
            deviceTypePreference.setOnPreferenceChangeListener(this);
            feedPreference.setOnPreferenceChangeListener(this);
            countryPreference.setOnPreferenceChangeListener(this);
            categoryPreference.setOnPreferenceChangeListener(this);
            startDatePreference.setOnPreferenceChangeListener(this);
           marketPreference.setTheme(theme);
            deviceTypePreference.setTheme(theme);
            feedPreference.setTheme(theme);
           countryPreference.setTheme(theme);
            categoryPreference.setTheme(theme);
            startDatePreference.setTheme(theme);
        }

        @Override
        protected void processScreen(PreferenceGroup filterGroup, Bundle arguments) {
            super.processScreen(filterGroup, arguments);

            // The activity always puts a group under this key, so the value is set whenever the
            // fragment comes from createPreferenceFragment.
            this.filterGroup = (FilterKey) arguments.getSerializable("com.lorsatia.app.FILTER_GROUP");
            // Builds the starting choices from the saved filter. They hold only keys until
            // loadEntries looks them up in the market's database.
            Filter filter = new Filter(this.filterGroup);
            MetaDataTranslator metaDataTranslator = MetaDataTranslator.getInstance();
            market = Market.fromString(filter.market);
            device = new Device(metaDataTranslator, filter.market, filter.device);
            feed = new Feed(filter.market, filter.feed);
            country = new Country(metaDataTranslator, filter.getSingleCountry());
            category = new Category(metaDataTranslator, filter.market, filter.category);
            // An empty saved start date means no start date is chosen.
            startDate = TextUtils.isEmpty(filter.startDate) ? null : LocalDate.parse(filter.startDate);

            hideCustomDateIfRequested(arguments);
            // Running changeMarket on the current market opens its database and sets
            // marketChanged, so all saved choices are looked up by key on the first load.
            changeMarket(market.toString());
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Removes the fragment as listener from every preference, so none of them keeps a
            // reference to it.
            marketPreference.setOnPreferenceChangeListener(null);
            deviceTypePreference.setOnPreferenceChangeListener(null);
            feedPreference.setOnPreferenceChangeListener(null);
            countryPreference.setOnPreferenceChangeListener(null);
            categoryPreference.setOnPreferenceChangeListener(null);
            startDatePreference.setOnPreferenceChangeListener(null);
            if (metaDataDB != null) {
                metaDataDB.close();
                // Set to null so no later call uses the closed database.
                metaDataDB = null;
            }
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Values that are not Strings skip the local handling but are still passed to super.
            if (newValue != null && (newValue instanceof String)) {
                // Make sure the handle process won't be interfered by user's frequency change
                if (!handlingChange) {
                    handlingChange = true;
                    String newValueStr = (String) newValue;
                    if (preference == marketPreference) {
                        changeMarket(newValueStr);
                    } else if (preference == deviceTypePreference) {
                        // A key that is not in the list gives a null device; buildTypeIdMap then
                        // skips it, so later queries are not narrowed by device.
                        device = (Device) findEntryByKey(devices, newValueStr);
                        // Only the lists after the changed choice are reloaded; the choices before
                        // it stay as they are.
                        loadEntries(new EntryType[] {
                                EntryType.FEED, EntryType.COUNTRY,
                                EntryType.CATEGORY, EntryType.DATE_RANGE});
                    } else if (preference == feedPreference) {
                        feed = (Feed) findEntryByKey(feeds, newValueStr);
                        loadEntries(new EntryType[] {EntryType.COUNTRY,
                                EntryType.CATEGORY, EntryType.DATE_RANGE});
                    } else if (preference == countryPreference) {
                        country = (Country) findEntryByKey(countries, newValueStr);
                        loadEntries(new EntryType[] {EntryType.CATEGORY,
                                EntryType.DATE_RANGE});
                    } else if (preference == categoryPreference) {
                        category = (Category) findEntryByKey(categories, newValueStr);
                        loadEntries(new EntryType[] {EntryType.DATE_RANGE});
                    } else if (preference == startDatePreference) {
                        // An empty string clears the start date instead of being parsed.
                        if (newValueStr.length() > 0) {
                            startDate = LocalDate.parse(newValueStr);
                        } else {
                            startDate = null;
                        }
                    }
                    handlingChange = false;
                }
            }
            // Always defers to super, whose return value tells Android whether to keep the new
            // value.
            return super.onPreferenceChange(preference, newValue);
        }
    }
}

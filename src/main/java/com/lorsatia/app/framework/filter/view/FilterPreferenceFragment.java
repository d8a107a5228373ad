/*
 * Builds a filter screen of preferences (market, device, feed, country, category, date) from a
 * contract list passed in the fragment arguments, and keeps the choices stored in shared
 * preferences consistent with each other. loadPreferenceResources looks up the preference objects.
 * processScreen picks the current market and device from the arguments or from stored values, and
 * onCreateView loads the contract data and fills every preference. When the user changes market or
 * device, onPreferenceChange looks up the matching date range, repairs stored category and date
 * selections that no longer fit, and refreshes every preference again. The market, device and
 * contract fields are shared state that each refresh method reads.
 */
package com.lorsatia.app.framework.filter.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatia.app.R;
import com.lorsatia.app.application.intelligence.model.ContractDateRange;
import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.ContractType;
import com.lorsatia.app.application.intelligence.model.IntDevices;
import com.lorsatia.app.application.intelligence.model.IntFeeds;
import com.lorsatia.app.application.intelligence.model.IntMarkets;
import com.lorsatia.app.framework.filter.preferences.CountrySummaryPreference;
import com.lorsatia.app.framework.filter.preferences.DatePickerPreference;
import com.lorsatia.app.framework.filter.preferences.DynamicSummaryPreference;
import com.lorsatia.app.framework.filter.preferences.NoNullMultiSelectPreference;
import com.lorsatia.app.framework.filter.preferences.SingleSelectPreference;
import com.lorsatia.app.framework.metadata.Category;
import com.lorsatia.app.framework.metadata.Device;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.parceler.Parcels;

import params.BundleConverter;

/**
 * This class represents the filter view in BaseFilterActivity
 */
public class FilterPreferenceFragment extends BaseFilterActivity.BaseFilterPreferenceFragment {
    /**
     * Backing store of the preference manager; every selection saved here is read and written
     * through it.
     */
    protected SharedPreferences preferences;
    protected SingleSelectPreference marketPreference;
    protected NoNullMultiSelectPreference deviceTypePreference;
    protected SingleSelectPreference feedPreference;
    protected CountrySummaryPreference countryPreference;
    protected DynamicSummaryPreference categoryPreference;
    protected DatePickerPreference datePickerPreference;
    /**
     * Kept as a field so the device group can be removed from the screen and added back as the
     * market changes.
     */
    private Preference deviceGroupPreference;

    /**
     * Source of the categories, countries and date ranges for each market and device pair; null
     * until loadContractArgs runs in onCreateView.
     */
    protected ContractList contractList;
    protected ContractType contractType;
    /**
     * Current market and device codes; set in processScreen and replaced when the user changes
     * market or device.
     */
    protected String market;
    protected String device;

    /**
     * Set while onPreferenceChange handles a change, so calls that arrive during that handling do
     * nothing beyond the super call.
     */
    private boolean updating = false;

    private void hideCustomDatePicker() {
        if (datePickerPreference != null) {
            // A missing flag reads as false, so the custom date option stays visible unless the
            // arguments ask to hide it.
            boolean hide = getArguments().getBoolean("com.lorsatia.app.HIDE_CUSTOM_DATE");
            if (hide) {
                datePickerPreference.hideCustomDate();
            }
        }
    }

    /**
     * Setup contract list and contract type
     */
    private void loadContractArgs() {
        contractList = Parcels.unwrap(getArguments().getParcelable("com.lorsatia.app.CONTRACT_LIST"));
        int typeOrdinal = getArguments().getInt("com.lorsatia.app.CONTRACT_TYPE");
        // The stored int is taken as an ordinal of ContractType, so 0 gives its first constant; a
        // missing key also reads as 0.
        contractType = ContractType.values()[typeOrdinal];
    }

    /**
     * Writes the device name under the device preference key and, for markets with multi-device
     * support, one checked flag per device value.
     */
    private void saveDevicePreferences(String deviceName) {
        if (deviceTypePreference == null)
            return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(deviceTypePreference.getKey(), deviceName);

        Market market = Market.fromString(this.market);
        if (market.isSupportMultiDevice()) {
            // The value array is the supported device list just set by refreshDevicePreference, so
            // index i lines up with getSupportedDevices().get(i); for devices [X, Y] and
            // deviceName Y the loop writes false under X and true under Y, while an aggregate
            // device name marks every value true.
            for (int i = 0; i < deviceTypePreference.getValues().length; i++) {
                boolean isChecked = (market.getSupportedDevices().size() > i && market.getSupportedDevices().get(i).equals(deviceName))
                        || market.getSupportedAggregateDevices().contains(deviceName);
                editor.putBoolean(deviceTypePreference.getValues()[i], isChecked);
            }
        }
        editor.apply();
    }

    private void resetInvalidDateSelection(ContractDateRange dateRange) {
        // If the User has selected a custom date range, which is outside of the new supported
        // ranges, make a sane default selection
        if (datePickerPreference != null) {
            String typeStr = preferences.getString(datePickerPreference.getKey(), null);
            int type = Integer.parseInt(typeStr);
            // -1 marks a custom date range
            if (type == -1) {
                String startStr = preferences.getString(datePickerPreference.getStartDateKey(), null);
                String endStr = preferences.getString(datePickerPreference.getEndDateKey(), null);
                String newStart = dateRange.getStartDate();
                String newEnd = dateRange.getEndDate();
                // The custom range is kept when either the stored start or the stored end lies
                // within the new range; a start before the new range with an end inside it still
                // keeps it. Only when both are outside or missing is the date type reset.
                boolean shouldChangeDateType = true;
                if (startStr != null && FormatUtils.isDateInRange(newStart, newEnd, startStr)) {
                    shouldChangeDateType = false;
                }
                if (endStr != null && FormatUtils.isDateInRange(newStart, newEnd, endStr)) {
                    shouldChangeDateType = false;
                }
                if (shouldChangeDateType) {
                    // Only the date type key is replaced; the stored start and end strings are
                    // left as they were.
                    String newDatesetString = datePickerPreference.getDefaultValue();
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(datePickerPreference.getKey(), newDatesetString);
                    editor.apply();
                }
            }
        }
    }

    /**
     * Looks up the date range for the given market and device and rebuilds every preference with
     * it.
     */
    private void refreshFilters(String market, String device) {
        ContractDateRange dateRange = contractList.getContractDateRangeByCriteria(market, device);
        refreshAllPreferences(dateRange);
    }

    /**
     * Titles and ids are paired by index, so both lists need the same order and length.
     */
    private void setPickerEntries(SingleSelectPreference preference, List<String> values, List<String> entries) {
        preference.setTitles(entries.toArray(new String[entries.size()]));
        preference.setIds(values.toArray(new String[values.size()]));
    }

    @Override
    protected void loadPreferenceResources(Bundle arguments) {
        super.loadPreferenceResources(arguments);
        preferences = getPreferenceManager().getSharedPreferences();
        // A lookup gives null when the screen lacks that key, and each refresh method checks its
        // field for null before using it.
        marketPreference = (SingleSelectPreference) findPreference("market");

        // The device preference is kept only when it has the multi-select type; otherwise
        // deviceTypePreference stays null and every device step is skipped.
        Preference preference = findPreference("device_type");
        if (preference instanceof NoNullMultiSelectPreference) {
            deviceTypePreference = (NoNullMultiSelectPreference) preference;
        }
        feedPreference = (SingleSelectPreference) findPreference("feed");
        countryPreference = (CountrySummaryPreference) findPreference("country");
        categoryPreference = (DynamicSummaryPreference) findPreference("category");
        datePickerPreference = (DatePickerPreference) findPreference("date_type");

        // Needs datePickerPreference, so it runs after the lookups above.
        hideCustomDatePicker();
        deviceGroupPreference = findPreference("DEVICE_GROUP_NAME");
    }

    @Override
    protected void processScreen(PreferenceGroup theParent, Bundle arguments) {
        super.processScreen(theParent, arguments);
        // The arguments win. The stored preference is read only when they have no
        // market or device.
        market = arguments.getString("com.lorsatia.app.MARKET_KEY");
        if (market == null && marketPreference != null) {
            market = preferences.getString(marketPreference.getKey(), null);
        }

        device = arguments.getString("com.lorsatia.app.DEVICE_KEY");
        if (device == null && deviceTypePreference != null) {
            device = preferences.getString(deviceTypePreference.getKey(), null);
        }
    }

    protected void refreshCategoryPreference() {
        if (categoryPreference == null)
            return;
        categoryPreference.setTheme(theme);
        List<String> rawCategories = contractList.getCategoriesForMarket(market);
        List<String> displayableCategories = Category.generateLocalizedCategoryPaths(rawCategories, market);
        // Codes and display names go to the picker as two arrays paired by position.
        String[] codes = rawCategories.toArray(new String[rawCategories.size()]);
        String[] categories = displayableCategories.toArray(new String[displayableCategories.size()]);

        Bundle extras = new Bundle();
        extras.putString("com.lorsatia.app.MARKET_KEY", market);
        extras.putString("com.lorsatia.app.PREFERENCE_FILE_NAME", getPreferenceManager().getSharedPreferencesName());
        extras.putBoolean("com.lorsatia.app.PREFERENCE_FINISH_ON_CHANGE", true);
        extras.putString("com.lorsatia.app.TITLE_KEY", getString(R.string.filter_category_activity_title));
        extras.putStringArray("com.lorsatia.app.SINGLE_SELECT_PICKER_ITEMS_KEY", categories);
        extras.putStringArray("com.lorsatia.app.SINGLE_SELECT_PICKER_CODES_KEY", codes);
        extras.putString("com.lorsatia.app.SINGLE_SELECT_SELECTED_KEY", categoryPreference.getKey());
        categoryPreference.onCreate(extras);

        // A single category leaves nothing to choose, so the preference is disabled.
        if (rawCategories.size() == 1) {
            categoryPreference.setEnabled(false);
        } else {
            categoryPreference.setEnabled(true);
        }
    }

    protected void refreshCountryPreference() {
        if (countryPreference == null)
            return;
        countryPreference.setTheme(theme);
        ArrayList<String> selectableCountries = new ArrayList<>(contractList.getCountries());
        // WW is taken out of the ordinary country list and is offered only through the worldwide
        // option below, and only when the contract list has worldwide coverage.
        selectableCountries.remove("WW");
        CountryPickerActivity.Config.Builder builder = CountryPickerActivity.Config.builder()
                .setCountryCodes(selectableCountries);

        // Add WW to the bundle if the worldwide option exists
        if (contractList.hasWorldWide()) {
            builder.setWorldWideCountry("WW").setWorldWideEnabled(true);
        }

        Bundle extras = BundleConverter.toBundle(builder.build());
        countryPreference.onCreate(extras);

        // The count uses the full list, WW included, so a list holding only WW also disables the
        // preference.
        if (contractList.getCountries().size() == 1) {
            countryPreference.setEnabled(false);
        } else {
            countryPreference.setEnabled(true);
        }
    }

    protected void refreshDatePreference(ContractDateRange dateRange) {
        if (datePickerPreference == null)
            return;
        datePickerPreference.setTheme(theme);
        Bundle extras = new Bundle();
        // The picker bounds come from the contract date range for the current market and device.
        extras.putString("com.lorsatia.app.START_DATE", dateRange.getStartDate());
        extras.putString("com.lorsatia.app.END_DATE", dateRange.getEndDate());
        extras.putBoolean("com.lorsatia.app.DATE_PICKER_SHOW_LATEST", false);
        datePickerPreference.onCreate(extras);
    }

    protected void refreshDevicePreference() {
        if (deviceTypePreference == null)
            return;
        deviceTypePreference.setTheme(theme);
        List<String> entries = new ArrayList<>();
        List<String> values = new ArrayList<>();
        Market market = Market.fromString(this.market);
        // For a market without multi-device support the values and entries stay empty, and the
        // preference gets empty arrays.
        if (market.isSupportMultiDevice()) {
            for (String code : market.getSupportedDevices()) {
                values.add(code);
                entries.add(Device.getDisplayName(getActivity(), code));
            }
        }
        deviceTypePreference.setValues(values.toArray(new String[values.size()]));
        deviceTypePreference.setEntries(entries.toArray(new String[entries.size()]));
        // Must run after setValues, because saveDevicePreferences writes one flag per value set
        // here.
        saveDevicePreferences(device);
        updateDeviceGroupVisibility();
    }

    protected void refreshFeedPreference() {
        if (feedPreference == null)
            return;

        feedPreference.setTheme(theme);
        final List<String> feeds = IntFeeds.INSTANCE.getAvailableFeeds();
        List<String> entries = Arrays.asList(
                getString(R.string.filter_feed_free),
                getString(R.string.filter_feed_paid),
                getString(R.string.filter_item_revenue));
        // Titles match feeds by position: the first feed gets the free title, the second the paid
        // title, the third the item revenue title.
        setPickerEntries(feedPreference, feeds, entries);

        List<String> lockedFeeds = new ArrayList<>();
        for (String feed : feeds) {
            String metric = IntFeeds.INSTANCE.getMetricByFeed(feed);
            // A feed is locked when the user profile lacks the metric that feed maps to; the
            // locked feeds go to setLockStyle with the lock color and icon.
            if (!UserProfileModel.getInstance().hasMetric(metric)) {
                lockedFeeds.add(feed);
            }
        }
        feedPreference.setLockStyle(lockedFeeds, R.color.locked_item_text_color_blue, R.drawable.icon_lock);
    }

    protected void refreshMarketPreference() {
        if (marketPreference == null)
            return;
        marketPreference.setTheme(theme);
        List<String> entries = new ArrayList<>();
        // The markets offered depend on the contract type read in loadContractArgs.
        final List<String> values = IntMarkets.INSTANCE.markets(contractType);
        for (String value : values) {
            Market market = Market.fromString(value);
            entries.add(market.getDisplayName(getActivity()));
        }
        setPickerEntries(marketPreference, values, entries);
    }

    /**
     * Market and device go first; the date preference is last and is the only one that takes the
     * date range.
     */
    protected void refreshAllPreferences(ContractDateRange dateRange) {
        refreshMarketPreference();
        refreshDevicePreference();
        refreshFeedPreference();
        refreshCountryPreference();
        refreshCategoryPreference();
        refreshDatePreference(dateRange);
    }


    @Override
    public void onCreate(Bundle save) {
        super.onCreate(save);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Contract data must be loaded before refreshFilters reads contractList; market and device
        // are used as processScreen left them.
        loadContractArgs();
        refreshFilters(market, device);
        return view;
    }

    /**
     * Refreshes the dependent filters when a preference changes
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        super.onPreferenceChange(preference, newValue);
        // A null value is accepted without touching any filter.
        if (newValue == null)
            return true;
        if (!updating) {
            updating = true;
            if (preference == marketPreference) {
                market = (String) newValue;
                // A new market resets the device to the first device listed for that market, and
                // the date range for the new pair then drives the repair and refresh.
                device = IntDevices.INSTANCE.devicesForMarket(market).get(0);
                ContractDateRange dateRange = contractList.getContractDateRangeByCriteria(market, device);
                applyContractDateRange(dateRange);
            } else if (preference == deviceTypePreference) {
                boolean[] values = (boolean[]) newValue;
                // Arrays with fewer than two flags are ignored; otherwise the market maps the
                // checked flags to a single device name.
                if (values.length >= 2) {
                    device = Market.fromString(market).getDeviceName(values);
                    ContractDateRange dateRange = contractList.getContractDateRangeByCriteria(market, device);
                    applyContractDateRange(dateRange);
                }
            } else if (preference == countryPreference) {
                // Country, category and date changes refresh only their own preference.
                refreshCountryPreference();
            } else if (preference == categoryPreference) {
                refreshCategoryPreference();
            } else if (preference == datePickerPreference) {
                ContractDateRange dateRange = contractList.getContractDateRangeByCriteria(market, device);
                refreshDatePreference(dateRange);
            }
            updating = false;
        }
        // Every path returns true, so the change is always accepted.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the simple class name on each resume, so a subclass reports under its own name.
        AnalyticsTracker.trackScreenView(getActivity(), getClass().getSimpleName());
    }

    protected void applyContractDateRange(ContractDateRange dateRange) {
        SharedPreferences.Editor editor = preferences.edit();

        if (categoryPreference != null) {
            String selectedKey = preferences.getString(categoryPreference.getKey(), null);
            List<String> options = contractList.getCategoriesForMarket(market);
            // If the stored category is not offered for the current market, it is replaced by the
            // first option, or by an empty string when the market has none.
            if (!options.contains(selectedKey)) {
                selectedKey = options.isEmpty() ? "" : options.get(0);
                editor.putString(categoryPreference.getKey(), selectedKey);
            }
        }

        // Applied before the date check and the refresh, so their reads of the preferences see the
        // new category.
        editor.apply();

        resetInvalidDateSelection(dateRange);
        refreshAllPreferences(dateRange);
    }

    /**
     * Shows deviceGroupPreference only if the market supports multiple devices,
     * otherwise removes it.
     */
    protected void updateDeviceGroupVisibility() {
        Market market = Market.fromString(this.market);
        if (market.isSupportMultiDevice()) {
            getPreferenceScreen().addPreference(deviceGroupPreference);
        } else {
            getPreferenceScreen().removePreference(deviceGroupPreference);
        }
    }
}

/*
 * Holds one screen's filter settings as plain public fields, loads and stores them through
 * FilterPreferences under a FilterKey, and derives display text from them. The FilterKey
 * constructor reads each field from preferences and save writes each one back. This lets a filter
 * be loaded, changed by the adjust and setCountry methods, then saved under the same key or
 * another one. Display getters look up names in MetaDataTranslator or in string resources. equals
 * and hashCode both ignore filterGroup, so the same settings under two keys compare equal.
 */
package com.lorsatia.app.framework.filter.model;

import android.content.Context;
import android.text.TextUtils;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.metadata.Device;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.metadata.MetaDataTranslator;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.CountryUtils;
import com.lorsatia.app.framework.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;

import app.analytics.FilterPreferences;

@Parcel
public class Filter {
    /**
     * The preference key this filter was loaded from or last saved under. The no-argument save
     * writes back to it.
     */
    public FilterPreferences.FilterKey filterGroup;
    public String market;
    public String device;
    public String feed;
    public List<String> countries;
    public String category;
    public String metric;
    /**
     * Index read by getGranularityText: 0 daily, 1 weekly, 2 monthly, 3 hourly.
     */
    public int granularity;
    public int dateType;
    public String startDate;
    public String endDate;

    /**
     * The Parceler read path uses this constructor and then fills the fields one by one.
     */
    public Filter() {
    }

    /**
     * Copies field by field. countries ends up as the same list object as in the source, so
     * changing its contents shows in both filters. setCountry replaces the reference instead, so
     * it affects only one filter.
     */
    public Filter(Filter filter) {
        this.filterGroup = filter.filterGroup;
        this.market = filter.market;
        this.device = filter.device;
        this.feed = filter.feed;
        this.countries = filter.countries;
        this.category = filter.category;
        this.metric = filter.metric;
        this.granularity = filter.granularity;
        this.dateType = filter.dateType;
        this.startDate = filter.startDate;
        this.endDate = filter.endDate;
    }

    public Filter(FilterPreferences.FilterKey filterGroup) {
        this();
        this.filterGroup = filterGroup;
        this.market = FilterPreferences.getMarket(filterGroup);
        this.device = FilterPreferences.getDeviceType(filterGroup);
        this.feed = FilterPreferences.getFeed(filterGroup);
        this.countries = FilterPreferences.getCountries(filterGroup);
        this.category = FilterPreferences.getCategory(filterGroup);
        this.metric = FilterPreferences.getMetric(filterGroup);
        this.granularity = FilterPreferences.getDateGranularity(filterGroup);
        this.dateType = FilterPreferences.getDateType(filterGroup);
        this.startDate = FilterPreferences.getStartDate(filterGroup);
        this.endDate = FilterPreferences.getEndDate(filterGroup);
    }

    public void save() {
        save(filterGroup);
    }

    public String getFeedName() {
        return MetaDataTranslator.getInstance()
                .getFeed(market, feed);
    }

    /**
     * Maps the feed code to a localized label and returns an empty string for any other code. feed
     * must not be null, because switching on a null String throws NullPointerException.
     */
    public String getIntFeedName(Context context) {
        switch (feed) {
            case "free":
                return context.getString(R.string.filter_feed_free);
            case "paid":
                return context.getString(R.string.filter_feed_paid);
            case "grossing":
                return context.getString(R.string.filter_item_revenue);
            default:
                return "";
        }
    }

    public String getCategoryName() {
        return MetaDataTranslator.getInstance()
                .getCategory(market, category);
    }

    public String getCountryName(Context context) {
        // Returns an empty string for a null or empty list. FilterFormatter still joins that empty
        // string as a segment.
        if (countries == null || countries.isEmpty()) {
            return "";
        } else {
            List<String> nameList = new ArrayList<>();
            for (String code : countries) {
                // A code for which isCountrySpecific is false shows the generic all-countries
                // label. For example, [US, X] with X not country-specific gives the translated US
                // name, the comma resource, then the all-countries text.
                if (CountryUtils.isCountrySpecific(code)) {
                    nameList.add(MetaDataTranslator.getInstance()
                            .getCountry(code));
                } else {
                    nameList.add(context.getString(R.string.all_countries));
                }
            }

            return TextUtils.join(context.getString(R.string.comma), nameList);
        }
    }

    public String getDateString(Context context) {
        return AppNavigator
                .formatFilterDate(context, dateType, null, startDate, endDate, granularity);
    }

    /**
     * Any value outside 0 to 3 falls back to daily, the same text as 0.
     */
    public String getGranularityText() {
        switch (granularity) {
            case 0:
                return "daily";
            case 1:
                return "weekly";
            case 2:
                return "monthly";
            case 3:
                return "hourly";
        }
        return "daily";
    }

    /**
     * Returns null when the market does not support multiple devices, and FilterFormatter then
     * drops it from its joined text.
     */
    public String getDeviceName(Context context) {
        return Market.fromString(market)
                .isSupportMultiDevice() ? Device.getDisplayName(context, device) : null;
    }

    public void adjustCountry(String newCountry) {
        // Passes a null history, so the SS all-countries branch of the full overload cannot apply.
        adjustCountry(newCountry, null, filterGroup);
    }

    public void adjustCountry(String newCountry, FilterPreferences.FilterKey screen) {
        adjustCountry(newCountry, null, screen);
    }

    /**
     * Replaces a null history with an empty list, which lets the SS all-countries branch apply.
     */
    public void adjustCountry(String newCountry, List<String> historyCountryList) {
        if (historyCountryList == null) {
            historyCountryList = new ArrayList<>();
        }
        adjustCountry(newCountry, historyCountryList, filterGroup);
    }

    /**
     * check country list and update country
     *
     * @param newCountry         new country
     * @param historyCountryList recent search countries
     * @param filterGroup        specific screen
     */
    public void adjustCountry(String newCountry, List<String> historyCountryList, FilterPreferences.FilterKey filterGroup) {
        // The rules apply in order. With no countries, take newCountry. On SS with "all" first and
        // a history list present, take newCountry. With several countries, reduce to one according
        // to the key. A one-country list that meets neither earlier rule stays as it is.
        if (countries == null || countries.size() == 0) {
            setCountry(newCountry);
        } else if (countries.get(0)
                .equals("all") && filterGroup == FilterPreferences.FilterKey.SS && historyCountryList != null) {
            setCountry(newCountry);
        } else if (countries.size() > 1) {
            // filterGroup must be non-null here, because a switch on a null enum throws
            // NullPointerException. Keys other than the three listed leave the list untouched.
            switch (filterGroup) {
                case INT_USAGE:
                case INT_STORE:

                    // Picks the first history entry that is also in the list, and otherwise the
                    // first listed country. For example, countries [US, JP] with history [FR, JP]
                    // gives JP.
                    String commonCountry = this.countries.get(0);
                    if (historyCountryList != null) {
                        for (String country : historyCountryList) {
                            if (this.countries.contains(country)) {
                                commonCountry = country;
                                break;
                            }
                        }
                    }
                    setCountry(commonCountry);
                    break;
                case AN:
                    setCountry(this.countries.get(0));
                    break;
                case SS:
                    // When a history list is present, SS keeps all of its countries.
                    if (historyCountryList == null) {
                        setCountry(this.countries.get(0));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * dateType 1, 2 and 6 force granularity 0 (daily), and 3 and 13 force 2 (monthly). Every other
     * dateType keeps the current granularity.
     */
    public void adjustGranularity() {
        switch (dateType) {
            case 1:
            case 2:
            case 6:
                granularity = 0;
                break;
            case 3:
            case 13:
                granularity = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Also rebinds this filter to the given key, so later calls to save() with no argument use
     * that key.
     */
    public void save(FilterPreferences.FilterKey filterGroup) {
        this.filterGroup = filterGroup;
        FilterPreferences.setMarket(market, filterGroup);
        FilterPreferences.setDeviceType(device, filterGroup);
        FilterPreferences.setFeed(feed, filterGroup);
        FilterPreferences.setMetric(metric, filterGroup);
        FilterPreferences.setCountries(countries, filterGroup);
        FilterPreferences.setCategory(category, filterGroup);
        FilterPreferences.setDateType(dateType, filterGroup);
        FilterPreferences.setDateGranularity(granularity, filterGroup);
        FilterPreferences.setStartDate(startDate, filterGroup);
        FilterPreferences.setEndDate(endDate, filterGroup);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !(o instanceof Filter)) {
            return false;
        }

        Filter filter = (Filter) o;

        // Strings are compared null-safely, so two nulls match. countries goes through
        // ListUtils.areListsEqual, and filterGroup is not compared.
        return granularity == filter.granularity && dateType == filter.dateType && !(market != null ? !market
                .equals(filter.market) : filter.market != null) && !(device != null ? !device.equals(filter.device) : filter.device != null) && !(feed != null ? !feed
                .equals(filter.feed) : filter.feed != null) && !(metric != null ? !metric
                .equals(filter.metric) : filter.metric != null) && ListUtils
                .areListsEqual(countries, filter.countries) && !(category != null ? !category
                .equals(filter.category) : filter.category != null) && !(startDate != null ? !startDate
                .equals(filter.startDate) : filter.startDate != null) && !(endDate != null ? !endDate
                .equals(filter.endDate) : filter.endDate != null);
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals with the usual 31 multiplier, and hashes countries
        // with List.hashCode.
        int result = market != null ? market.hashCode() : 0;
        result = 31 * result + (device != null ? device.hashCode() : 0);
        result = 31 * result + (feed != null ? feed.hashCode() : 0);
        result = 31 * result + (countries != null ? countries.hashCode() : 0);
        result = 31 * result + (category != null ? category.hashCode() : 0);
        result = 31 * result + (metric != null ? metric.hashCode() : 0);
        result = 31 * result + granularity;
        result = 31 * result + dateType;
        result = 31 * result + (startDate != null ? startDate.hashCode() : 0);
        result = 31 * result + (endDate != null ? endDate.hashCode() : 0);
        return result;
    }

    public String getSingleCountry() {
        // Returns null unless exactly one country is set, so both an empty list and a list of
        // several countries give null.
        if (countries != null && countries.size() == 1) {
            return countries.get(0);
        } else {
            return null;
        }
    }

    public boolean validateSingleCountry(List<String> disablesCountries, String country) {
        String singleCountry = getSingleCountry();
        // Sets the country and returns true unless the current single country is in
        // disablesCountries. For example, a single [X] with X disabled returns false and changes
        // nothing. disablesCountries is read only when a single country exists.
        if (singleCountry == null || !disablesCountries.contains(singleCountry)) {
            setCountry(country);
            return true;
        }
        return false;
    }

    public void setCountry(String country) {
        // Both branches store an immutable list, so a later add or remove on countries throws
        // UnsupportedOperationException. A null country gives an empty list, not null.
        if (country == null) {
            this.countries = Collections.emptyList();
        } else {
            this.countries = Collections.singletonList(country);
        }
    }
}

/*
 * Stores filter settings in one SharedPreferences file through static getters and setters, with
 * keys that are either fixed or built from a FilterKey prefix plus a field name. init must run
 * first, because every method reads the static prefs field and fails while it is null. The private
 * get helpers write the default back when a key is absent, so reading also persists defaults. Some
 * setters touch more than one key: setDateType clears stored dates, setCountries records recent
 * countries, and setTimelineEventTypes writes one boolean per known event type.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.filter.model.RecentCountryFilter;
import com.lorsatia.app.framework.utils.CountryUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FilterPreferences {
    /**
     * Set only by init and shared by every static method.
     */
    private static SharedPreferences prefs;

    /**
     * Selects the key prefix; INT_STORE and INT_USAGE both map to "int_", so they read and write
     * the same keys, while their list variants use separate prefixes.
     */
    public enum FilterKey {
        AN, SS, INT_STORE, INT_USAGE, AN_LIST, SS_LIST, INT_STORE_LIST, INT_USAGE_LIST, HOME;
    }

    /**
     * Example: buildKey(SS, "market") gives "ss_market".
     */
    public static String buildKey(FilterKey key, String filterKey) {
        return getKeyPrefix(key) + filterKey;
    }

    public static String getKeyPrefix(FilterKey key) {
        switch (key) {
            case AN:
                return "an_";
            case SS:
                return "ss_";
            case INT_STORE:
            case INT_USAGE:
                return "int_";
            case AN_LIST:
                return "an_list_";
            case SS_LIST:
                return "ss_list_";
            case INT_STORE_LIST:
                return "int_list_";
            case INT_USAGE_LIST:
                return "int_usage_list_";
            case HOME:
                return "home_";
            default:
                // A null key fails at the switch with NullPointerException before reaching this
                // branch.
                throw new IllegalArgumentException();
        }
    }

    public static void init(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = context.getSharedPreferences("filter_preference", 0);
    }

    public static void clear() {
        // Removes every key in the file, including review, timeline and search flags, not just one
        // FilterKey's values.
        prefs.edit().clear().apply();
    }

    public static void setStartDate(String value, FilterKey key) {
        putString(buildKey(key, "start_date"), value);
    }

    public static void setEndDate(String value, FilterKey key) {
        putString(buildKey(key, "end_date"), value);
    }

    public static void setDateType(int value, FilterKey key) {
        putString(buildKey(key, "date_type"), String.valueOf(value));
        // Type -1 keeps the custom start and end dates; any other type puts null for both, and a
        // null string put removes those keys.
        if (value != -1) {
            putString(buildKey(key, "start_date"), null);
            putString(buildKey(key, "end_date"), null);
        }
    }

    public static void setDateGranularity(int value, FilterKey key) {
        putInt(buildKey(key, "date_granularity"), value);
    }

    public static int getDateGranularity(FilterKey key) {
        return getInt(buildKey(key, "date_granularity"), 0);
    }

    public static int getDateType(FilterKey key) {
        // The type is stored as text, so a stored value that is not an integer makes parseInt
        // throw NumberFormatException; the default is "0".
        return Integer.parseInt(getString(buildKey(key, "date_type"), "0"));
    }

    public static String getStartDate(FilterKey key) {
        return getString(buildKey(key, "start_date"), null);
    }

    public static String getEndDate(FilterKey key) {
        return getString(buildKey(key, "end_date"), null);
    }

    /**
     * Unset search flags default to true, and the first read persists that true.
     */
    public static boolean isSearchAppleTv() {
        return getBoolean("search_apple_tv", true);
    }

    public static boolean isSearchMac() {
        return getBoolean("search_mac", true);
    }

    public static boolean isSearchIos() {
        return getBoolean("search_ios", true);
    }

    public static boolean isSearchGp() {
        return getBoolean("search_gp", true);
    }

    public static void setSearchAppleTv(boolean enable) {
        putBoolean("search_apple_tv", enable);
    }

    public static void setSearchMac(boolean enable) {
        putBoolean("search_mac", enable);
    }

    public static void setSearchIos(boolean enable) {
        putBoolean("search_ios", enable);
    }

    public static void setSearchGp(boolean enable) {
        putBoolean("search_gp", enable);
    }

    public static String getFeed(FilterKey key) {
        return getString(buildKey(key, "feed"), null);
    }

    /**
     * Reads prefs directly, so a missing key returns "all" without being written back.
     */
    public static String getHomeBlogFeed() {
        return prefs.getString("home_blog_feed", "all");
    }

    public static String getMarket(FilterKey key) {
        return getString(buildKey(key, "market"), null);
    }

    public static String getCategory(FilterKey key) {
        return getString(buildKey(key, "category"), null);
    }

    public static String getDeviceType(FilterKey key) {
        return getString(buildKey(key, "device_type"), null);
    }

    public static String getMetric(FilterKey key) {
        return getString(buildKey(key, "metric"), null);
    }

    public static List<String> getCountries(FilterKey key) {
        // Countries are stored as one comma-joined string; a missing or empty value gives a new
        // empty list.
        String current = getString(buildKey(key, "country"), "");
        if (TextUtils.isEmpty(current)) {
            return new ArrayList();
        }
        // Arrays.asList gives a fixed-size list backed by the split array, so callers cannot add
        // or remove items; it is sorted in place, e.g. "US,DE" returns [DE, US].
        List<String> codes = Arrays.asList(current.split(","));
        Collections.sort(codes);
        return codes;
    }

    public static void setFeed(String value, FilterKey key) {
        putString(buildKey(key, "feed"), value);
    }

    public static void setMarket(String value, FilterKey key) {
        putString(buildKey(key, "market"), value);
    }

    public static void setCategory(String value, FilterKey key) {
        putString(buildKey(key, "category"), value);
    }

    public static void setDeviceType(String value, FilterKey key) {
        putString(buildKey(key, "device_type"), value);
    }

    public static void setMetric(String value, FilterKey key) {
        putString(buildKey(key, "metric"), value);
    }

    public static void setCountries(List<String> values, FilterKey key) {
        putString(buildKey(key, "country"), TextUtils.join(",", values));
        // The joined string keeps every value, but only codes CountryUtils recognizes are added to
        // the recent_countries history, in list order.
        for (String value : values) {
            if (CountryUtils.isKnownCountryCode(value)) {
                RecentCountryFilter.addHistoryCountryItem(prefs, "recent_countries", value);
            }
        }
    }

    public static String getInsightsTopic() {
        return prefs.getString("insights_topic", "all");
    }

    public static void setInsightsTopic(String value) {
        // Writes directly rather than through putString; the effect is the same.
        prefs.edit().putString("insights_topic", value).apply();
    }

    public static String getReviewCountry() {
        return getString("review_country", "all");
    }

    public static String getReviewRating() {
        return getString("review_rating", null);
    }

    public static String getReviewVersion() {
        return getString("review_version", "all");
    }

    public static String getReviewLanguage() {
        return getString("review_language", "all");
    }

    public static String getReviewStartDate() {
        return getString("review_start_date", null);
    }

    public static String getReviewEndDate() {
        return getString("review_end_date", null);
    }

    public static int getReviewDateType() {
        // The default is "3" here, unlike the "0" default of the per-key date type.
        return Integer.parseInt(getString("review_date_type", "3"));
    }

    public static void setReviewCountry(String value) {
        putString("review_country", value);
    }

    public static void setReviewRating(String value) {
        putString("review_rating", value);
    }

    public static void setReviewVersion(String value) {
        putString("review_version", value);
    }

    public static void setReviewLanguage(String value) {
        putString("review_language", value);
    }

    public static void setReviewStartDate(String value) {
        putString("review_start_date", value);
    }

    public static void setReviewEndDate(String value) {
        putString("review_end_date", value);
    }

    public static void setReviewDateType(int value) {
        putString("review_date_type", String.valueOf(value));
    }

    public static void setTimelineDateType(int type) {
        putString("timeline_date_type", String.valueOf(type));
    }

    public static int getTimelineDateType() {
        return Integer.parseInt(getString("timeline_date_type", "3"));
    }

    public static String getTimelineStartDate() {
        return getString("timeline_start_date", null);
    }

    public static String getTimelineEndDate() {
        return getString("timeline_end_date", null);
    }

    public static String getTimelineEventTypes() {
        return getString("timeline_event_types", null);
    }

    public static void setTimelineEventTypes(Context context, String value) {
        putString("timeline_event_types", value);
        // Every key from the resource array gets a boolean: true when value is null or lists that
        // key, false otherwise, e.g. value "a,b" with keys a, b, c stores a and b true and c
        // false.
        List<String> keyArray = Arrays.asList(context.getResources().getStringArray(R.array.filter_timeline_event_types_item_key_array));
        // An empty string yields no items and disables every key, whereas null enables them all.
        List items = value != null ? Arrays.asList(TextUtils.split(value, ",")) : null;
        for (String key : keyArray) {
            boolean enable = true;
            if (items != null && !items.contains(key)) {
                enable = false;
            }
            putBoolean(key, enable);
        }
    }

    /**
     * Unknown keys read as true, and that default is persisted on first read.
     */
    public static boolean isEnabled(String key) {
        return getBoolean(key, true);
    }

    /**
     * A missing key gets the default written back so later contains checks see it; apply updates
     * the in-memory map at once and saves to disk asynchronously.
     */
    private static boolean getBoolean(String key, boolean defaultValue) {
        if (!prefs.contains(key)) {
            prefs.edit().putBoolean(key, defaultValue).apply();
            return defaultValue;
        }
        return prefs.getBoolean(key, defaultValue);
    }

    private static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private static int getInt(String key, int defaultValue) {
        if (!prefs.contains(key)) {
            prefs.edit().putInt(key, defaultValue).apply();
            return defaultValue;
        }
        return prefs.getInt(key, defaultValue);
    }

    private static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private static String getString(String key, String defaultValue) {
        if (!prefs.contains(key)) {
            // With a null default this puts null, which removes the key, so the key stays absent
            // and each read repeats the write.
            prefs.edit().putString(key, defaultValue).apply();
            return defaultValue;
        }
        return prefs.getString(key, defaultValue);
    }

    private static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Unknown store names, including other letter cases, return null; a null store throws
     * NullPointerException from the string switch.
     */
    public static String getOverallLabel(String store) {
        String label = null;
        switch (store) {
            case "ios":
                label = "Overall";
                break;
            case "mac":
                label = "Mac Overall";
                break;
            case "google-play":
                label = "OVERALL";
                break;
            case "appletv":
                label = "Overall";
                break;
        }
        return label;
    }

    public static int getReportSort() {
        return Integer.parseInt(getString("report_sort", "0"));
    }

    public static void setReportSort(FilterKey key, int sortType) {
        putString(buildKey(key, "report_sort"), String.valueOf(sortType));
    }

    public static int getReportSortFor(FilterKey key) {
        return Integer.parseInt(getString(buildKey(key, "report_sort"), "0"));
    }

    /**
     * All five flags go into one editor, so a single apply writes them together.
     */
    public static void resetStarRatings() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("STAR_RATING_5", true);
        edit.putBoolean("STAR_RATING_4", true);
        edit.putBoolean("STAR_RATING_3", true);
        edit.putBoolean("STAR_RATING_2", true);
        edit.putBoolean("STAR_RATING_1", true);
        edit.apply();
    }
}

/*
 * Keeps app settings in one private SharedPreferences file: API base URLs, passcode state,
 * touch-ID and cellular flags, alert filters, the selected report tab, and unread counts and
 * last-read times for reports. A single instance, created by init with double-checked locking,
 * owns the handle; getters read with a default and setters write through apply(). Profile getters
 * don't touch the file and delegate to UserProfileModel.getInstance() instead. clean wipes the
 * file but carries the three API base URLs across the wipe.
 */
package com.lorsatia.app.framework.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorsatia.app.framework.utils.FingerprintAuthHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDateTime;

/**
 * Process-wide wrapper over the "lorsatia" SharedPreferences file. Call init before
 * getPreferences, which returns null until then.
 */
public class PreferencesWrapper {
    /**
     * Prepended to the preference keys so they share one namespace inside the file.
     */
    private static final String PREFIX_KEY = "com.lorsatia.app.";
    private static final String KEY_ENCRYPTED_PASSCODE = PREFIX_KEY + "ENCRYPTED_PASSCODE";
    public static final String API_BASE_URL = PREFIX_KEY + "API_BASE_URL";
    public static final String API_V2_BASE_URL = PREFIX_KEY + "API_V2_BASE_URL";
    public static final String MARKET_API_BASE_URL = PREFIX_KEY + "MARKET_API_BASE_URL";

    public static final String PREF_NAME = "lorsatia";
    /**
     * volatile so a thread that sees a non-null reference in init's unlocked check also sees a
     * fully constructed instance.
     */
    private static volatile PreferencesWrapper mInstance;
    public static final String LAST_INSIGHT_READ_TIME = PREFIX_KEY + "INSIGHT_REPORT_LAST_READ_TIME";
    public static final String LAST_CONNECTION_REPORT_READ_TIME = PREFIX_KEY + "CONNECTION_REPORT_LAST_READ_TIME";
    public static final String UNREAD_CONNECTION_REPORT = PREFIX_KEY + "UNREAD_CONNECTION_REPORT";
    public static final String UNREAD_INSIGHT_REPORT = PREFIX_KEY + "UNREAD_INSIGHT_REPORT";
    private static final String INSIGHTS_PUSH_ENABLED_KEY = PREFIX_KEY + "INSIGHTS_PUSH_ENABLED_KEY";
    public static final String ALERT_COUNTRY_LIST_KEY = PREFIX_KEY + "ALERT_COUNTRY_LIST_KEY";
    private static final String DB_INIT_TIME_KEY = PREFIX_KEY + "DB_INIT_TIME_KEY";
    private static final String PASSCODE_KEY = PREFIX_KEY + "PASSCODE_KEY";
    private static final String PASSCODE_CHECKED_KEY = PREFIX_KEY + "PASSCODE_CHECKED_KEY";
    private static final String PASSCODE_RETRY_REMAIN_TIMES_KEY = PREFIX_KEY + "PASSCODE_RETRY_REMAIN_TIMES_KEY";
    private static final String UNUSED_KEY = "unused";
    private static final String TOUCHID_KEY = PREFIX_KEY + "TOUCHID_KEY";
    private static final String LIMIT_CELLULAR_KEY = PREFIX_KEY + "LIMIT_CELLULAR_KEY";
    public static final String ALERT_CATEGORY_KEY = PREFIX_KEY + "ALERT_CATEGORY_KEY";
    public static final String REPORT_DATE_TYPE = PREFIX_KEY + "REPORT_TAB_SELECTED";
    private static final String CURRENT_ENTRANCE_NAME = PREFIX_KEY + "CURRENT_ENTRANCE";

    /**
     * Every read and write in this class goes through this handle; getSharedPreferences hands it
     * out, so other code can also use the public key constants directly.
     */
    private SharedPreferences sp;

    /**
     * Private so instances come only from init; MODE_PRIVATE keeps the file readable only by this
     * app.
     */
    private PreferencesWrapper(Context context) {
        sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored timestamp, or on first use stores and returns the current local time as
     * year-month-day hour:minute:second, so a missing key starts at now. The zero-padded fields
     * run from year down to second, so string order matches time order, which setLastReadTime
     * relies on.
     */
    private String getDateTimeString(String key) {
        String dateTimeString = sp.getString(key, null);
        if (dateTimeString == null) {
            dateTimeString = LocalDateTime.now().toString("YYYY-MM-dd HH:mm:ss");
            sp.edit().putString(key, dateTimeString).apply();
        }

        return dateTimeString;
    }

    public static PreferencesWrapper getPreferences() {
        return mInstance;
    }

    /**
     * The unlocked check skips the lock once an instance exists, and the check inside the lock
     * stops two racing threads from each building one. Only the first call's context is used;
     * later contexts are ignored.
     */
    public static void init(Context context) {
        if (mInstance != null) return;

        synchronized (PreferencesWrapper.class) {
            if (mInstance == null) {
                mInstance = new PreferencesWrapper(context);
            }
        }
    }

    private void setApiBaseUrl(String apiBaseUrl) {
        sp.edit().putString(API_BASE_URL, apiBaseUrl).apply();
    }

    /**
     * Captures the three base URLs before clear() erases them, then writes them back. Because the
     * getters return built-in defaults for unset keys, a URL that was never stored is written as
     * its default afterwards. Values read from UserProfileModel are not kept here and are
     * unaffected.
     */
    public void clean() {
        String baseUrl = getApiBaseUrl();
        String v2baseUrl = getApiV2BaseUrl();
        String marketBaseUrl = getMarketApiBaseUrl();
        // apply() updates the in-memory values at once, so the separate put editors that follow
        // land after the clear.
        sp.edit().clear().apply();
        setApiBaseUrl(baseUrl);
        setApiV2BaseUrl(v2baseUrl);
        setMarketApiBaseUrl(marketBaseUrl);
    }

    public String getAlertCategory() {
        return sp.getString(ALERT_CATEGORY_KEY, "");
    }

    /**
     * Splits the comma-joined string written by setAlertCountries into a new mutable list each
     * call; "a,,b" splits to [a, "", b], and removing empties leaves [a, b].
     */
    public List<String> getAlertCountries() {
        String countriesString = sp.getString(ALERT_COUNTRY_LIST_KEY, "");
        String[] countryStrings = countriesString.split(",");

        List<String> countries = new ArrayList<>(Arrays.asList(countryStrings));
        // Splitting an empty string yields one empty entry; remove it here
        countries.removeAll(Collections.singleton(""));
        return countries;
    }

    /**
     * Falls back to a built-in default when nothing is stored; inside this class the private
     * setter is called only from clean().
     */
    public String getApiBaseUrl() {
        return sp.getString(API_BASE_URL, "https://api.lorsatia.com");
    }

    public String getApiV2BaseUrl() {
        return sp.getString(API_V2_BASE_URL, "https://api2.lorsatia.com");
    }

    /**
     * Profile getters from here on read the UserProfileModel singleton, not the preferences file.
     */
    public String getCompanyName() {
        return UserProfileModel.getInstance().getCompanyName();
    }

    public String getCurrentEntranceName() {
        return sp.getString(CURRENT_ENTRANCE_NAME, "");
    }

    public String getFirstName() {
        return UserProfileModel.getInstance().getFirstName();
    }

    public String getLastName() {
        return UserProfileModel.getInstance().getLastName();
    }

    /**
     * Not read-only: the first call for a key stores the current time, through getDateTimeString.
     */
    public String getLastReadTime(String type) {
        return getDateTimeString(type);
    }

    public String getMarketApiBaseUrl() {
        return sp.getString(MARKET_API_BASE_URL, "https://www.lorsatia.com");
    }

    public String getPasscode() {
        return sp.getString(PASSCODE_KEY, null);
    }

    /**
     * Returns -1 when nothing is stored, so "never set" is told apart from a stored 0.
     */
    public int getPasscodeRetryRemainTimes() {
        return sp.getInt(PASSCODE_RETRY_REMAIN_TIMES_KEY, -1);
    }

    public String getPreferredCountry() {
        return UserProfileModel.getInstance().getPreferredCountry();
    }

    public String getPreferredCurrencyName() {
        return UserProfileModel.getInstance().getPreferredCurrencyName();
    }

    public String getPreferredCurrencySymbol() {
        return UserProfileModel.getInstance().getPreferredCurrencySymbol();
    }

    public int getReportTabSelectedIndex() {
        return sp.getInt(REPORT_DATE_TYPE, 0);
    }

    public SharedPreferences getSharedPreferences() {
        return sp;
    }

    public int getUnReadCount(String key) {
        return sp.getInt(key, 0);
    }

    public boolean isAlertUser() {
        return UserProfileModel.getInstance().hasFeature("alert_feed");
    }

    public boolean isEncryptedPasscode() {
        return sp.getBoolean(KEY_ENCRYPTED_PASSCODE, false);
    }

    public boolean isInsightPushEnabled() {
        return sp.getBoolean(INSIGHTS_PUSH_ENABLED_KEY, false);
    }

    public boolean isIpFromChina() {
        return UserProfileModel.getInstance().isIpFromChina();
    }

    public boolean isLimitCellularEnable() {
        return sp.getBoolean(LIMIT_CELLULAR_KEY, false);
    }

    /**
     * Defaults to true when unset, unlike the other plain boolean flags here, which default to
     * false.
     */
    public boolean isPasscodeChecked() {
        return sp.getBoolean(PASSCODE_CHECKED_KEY, true);
    }

    /**
     * Enabled means a passcode string is stored; SharedPreferences treats putString with null as
     * removing the key, so setPasscode(null) turns this off.
     */
    public boolean isPasscodeEnabled() {
        return getPasscode() != null;
    }

    public boolean isTosAgreed() {
        return UserProfileModel.getInstance().isTosAgreed();
    }

    /**
     * With no stored choice, the result is whatever FingerprintAuthHelper.isFingerprintReady()
     * reports at call time, so it can change until setTouchIDEnable stores a value.
     */
    public boolean isTouchIDEnable() {
        return sp.getBoolean(TOUCHID_KEY, FingerprintAuthHelper.isFingerprintReady());
    }

    public void removeDbInitTime() {
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(DB_INIT_TIME_KEY);
        editor.apply();
    }

    public void setAlertCategory(String alertCategory) {
        sp.edit().putString(ALERT_CATEGORY_KEY, alertCategory).apply();
    }

    /**
     * Removes empty entries from the caller's own list, then joins it with commas, so ["a", "",
     * "b"] is stored as "a,b". An empty list stores an empty string, which getAlertCountries reads
     * back as an empty list.
     */
    public void setAlertCountries(List<String> countries) {
        countries.removeAll(Collections.singleton(""));
        final String jointCountries = TextUtils.join(",", countries);
        sp.edit().putString(ALERT_COUNTRY_LIST_KEY, jointCountries).apply();
    }

    private void setApiV2BaseUrl(String apiV2BaseUrl) {
        sp.edit().putString(API_V2_BASE_URL, apiV2BaseUrl).apply();
    }

    public void setCurrentEntranceName(String entranceName) {
        sp.edit().putString(CURRENT_ENTRANCE_NAME, entranceName).apply();
    }

    public void setEncryptedPasscode() {
        sp.edit().putBoolean(KEY_ENCRYPTED_PASSCODE, true).apply();
    }

    public void setInsightsPushEnabled(boolean enabled) {
        sp.edit().putBoolean(INSIGHTS_PUSH_ENABLED_KEY, enabled).apply();
    }

    /**
     * Only moves the timestamp forward: timeString is stored only when it sorts after the current
     * value, and null is ignored. Because getLastReadTime seeds a missing key with now, a first
     * call carrying an earlier time is dropped; for example, a stored time ending 10:00:00 blocks
     * one ending 09:59:59 on the same day.
     */
    public void setLastReadTime(String type, String timeString) {
        if (timeString != null && timeString.compareTo(getLastReadTime(type)) > 0) {
            sp.edit().putString(type, timeString).apply();
        }
    }

    public void setLimitCellular(boolean enabled) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(LIMIT_CELLULAR_KEY, enabled);
        editor.apply();
    }

    private void setMarketApiBaseUrl(String marketApiBaseUrl) {
        sp.edit().putString(MARKET_API_BASE_URL, marketApiBaseUrl).apply();
    }

    public void setPasscode(String input) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PASSCODE_KEY, input);
        editor.apply();
    }

    public void setPasscodeChecked(boolean checked) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(PASSCODE_CHECKED_KEY, checked);
        editor.apply();
    }

    public void setPasscodeRetryRemainTimes(int remainTimes) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(PASSCODE_RETRY_REMAIN_TIMES_KEY, remainTimes);
        editor.apply();
    }

    /**
     * Writes the key that getReportTabSelectedIndex reads; that getter returns 0 when unset.
     */
    public void setReportDateType(int index) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(REPORT_DATE_TYPE, index);
        editor.apply();
    }

    public void setTouchIDEnable(boolean enabled) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(TOUCHID_KEY, enabled);
        editor.apply();
    }

    /**
     * Reads with -1 as the missing marker, so a first count of 0 is still written even though
     * getUnReadCount would already report 0. Example: key absent, count 0 → old -1 differs →
     * stores 0; stored 3, count 3 → no write.
     */
    public void setUnReadReport(String type, int count) {
        int oldCount = sp.getInt(type, -1);
        if (count != oldCount) {
            sp.edit().putInt(type, count).apply();
        }
    }
}

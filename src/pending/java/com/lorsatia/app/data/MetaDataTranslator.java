/*
 * Translates metadata codes for countries, categories, feeds, markets and devices into display
 * text, using a per-language JSON translation parsed into an MDTLanguage. init must store the
 * application context before getInstance is called. getInstance builds one instance with
 * double-checked locking and loads the translation for the device locale. Lookups go through
 * getAll, which goes from market to type using a server genre key, and getString falls back to the
 * key itself when no entry exists. reloadIfNeed compares the currently mapped language with
 * mLoadedLanguage and reloads when they differ.
 */
package com.lorsatia.app.data;

import android.content.Context;
import android.util.Log;

import com.lorsatia.app.data.model.MDTLanguage;
import com.lorsatia.app.util.AssetFileHelper;
import com.lorsatia.app.util.ErrorLogger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MetaDataTranslator {

    public static final int TYPE_COUNTRY = 0;
    public static final int TYPE_CATEGORY = 1;
    public static final int TYPE_FEED = 2;
    public static final int TYPE_MARKET = 3;
    public static final int TYPE_DEVICE = 4;

    /**
     * Filled with the app's files directory and the language, e.g. "<filesDir>/trans_ko.json";
     * AssetFileHelper receives this path together with the matching translations/trans_<lang>.json
     * asset name.
     */
    static final String META_DATA_TRANSLATION_FILENAME_PATTERN = "%s/trans_%s.json";


    private MDTLanguage mLanguage = null;

    private String mLoadedLanguage = "";
    /**
     * volatile so the unsynchronized first read in getInstance sees a fully loaded instance.
     */
    private static volatile MetaDataTranslator sInstance = null;

    private static Context sContext = null;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static MetaDataTranslator getInstance() {
        if (sContext == null) {
            throw new RuntimeException("Not initialized.");
        }
        if (sInstance == null) {
            synchronized (MetaDataTranslator.class) {
                if (sInstance == null) {
                    MetaDataTranslator instance = new MetaDataTranslator();
                    // The translation is loaded before the instance is published, so no caller
                    // gets an instance that has not tried its first load.
                    instance.loadTranslation();
                    sInstance = instance;
                }
            }
        }
        return sInstance;

    }

    public void switchLanguage(String language) throws IllegalStateException {
        throw new IllegalStateException("Not implemented yet");
    }

    public synchronized void reload() {
        // Loads into the shared instance; the language is read again from the current locale.
        getInstance().loadTranslation();
    }

    public void reloadIfNeed() {
        String curLanguage = this.mapToServerLanguage(getLocalLanguage());
        if (!curLanguage.equals(mLoadedLanguage)) {
            ErrorLogger.log("MDT: reload translation due to language setting changed. " + mLoadedLanguage + " -> " + curLanguage);
            reload();
            mLoadedLanguage = curLanguage;
        }

    }

    public String getString(String market, int type, String key) {
        Map<String, String> values = getAll(market, type);
        String value;
        // A null type map yields an empty string, while a map lacking the key yields the key
        // itself, e.g. getCountry("US") returns "US" when the country map has no "US" entry.
        if (values == null) {
            value = "";
        } else {
            value = values.get(key);
        }
        if (value == null) value = key;
        return value;
    }

    public String getCountry(String key) {
        // Countries are looked up under the shared "all" market rather than per market.
        return getString("all", TYPE_COUNTRY, key);
    }

    public String getFeed(String market, String key) {
        return getString(market, TYPE_FEED, key);
    }

    public String getCategory(String market, String key) {
        return getString(market, TYPE_CATEGORY, key);
    }

    public String getDevice(String market, String key) {
        return getString(market, TYPE_DEVICE, key);
    }

    public Map<String, String> getAll(String market, int type) {
        if (mLanguage == null) {
            loadTranslation();
        }
        Map<String, String> result = null;
        try {
            // A missing market, a null mLanguage after a failed load, or an unsupported type
            // (IllegalArgumentException from mapToServerGenre) all end in the catch and give an
            // empty map; a missing type under an existing market gives null instead.
            result = mLanguage.markets.get(market).types.get(mapToServerGenre(type));
        } catch (Exception e) {
            Log.e("LorsaTia", "Cannot find specified element, market: " + market + " type: " + type);
            result = new HashMap<>();
        }
        return result;
    }

    private String getLocalLanguage() {
        return sContext.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Maps the Java language code to a translation file language: "zh" with country "CN" becomes
     * "zh-hans", "en", "ko", "ru" and "ja" pass through, and anything else, including null and
     * "zh" outside CN, becomes "en".
     */
    private String mapToServerLanguage(String localLanguage) {
        if (localLanguage == null) {
            localLanguage = "en";
        } else if (localLanguage != null) {
            Locale locale = sContext.getResources().getConfiguration().locale;
            String country = locale.getCountry();
            if ("zh".equalsIgnoreCase(localLanguage) && "CN".equalsIgnoreCase(country)) {
                localLanguage = "zh-hans";
            } else {
                boolean isSupportedLanguage = localLanguage.toLowerCase(Locale.US).matches("en|ko|ru|ja|zh-hans");
                localLanguage =  isSupportedLanguage ? localLanguage : "en";
            }
        }
        return localLanguage;
    }

    private String mapToServerGenre(int type) {
        String result = null;
        switch (type) {
            case TYPE_FEED:
                result = "feed_code";
                break;
            case TYPE_CATEGORY:
                result = "category_path";
                break;
            case TYPE_COUNTRY:
                result = "country_code";
                break;
            case TYPE_MARKET:
                result = "market_name";
                break;
            case TYPE_DEVICE:
                result = "device_name";
                break;
            default:
                // getAll catches this, so an unknown type turns into an empty map there.
                throw new IllegalArgumentException("Unsupported type.");
        }
        return result;
    }


    private void loadTranslation() {

        String language = mapToServerLanguage(getLocalLanguage());
        mLanguage = loadTranslation(language);
        mLoadedLanguage = language;
    }

    private MDTLanguage loadTranslation(String language) {
        String filePath = String.format(META_DATA_TRANSLATION_FILENAME_PATTERN, sContext.getFilesDir(), language);
        String assetSrcFile = String.format("translations/trans_%s.json", language);
        String json = AssetFileHelper.readText(sContext, filePath, assetSrcFile);
        // Returns null when AssetFileHelper finds no text; mLanguage then stays null and getAll
        // tries the load again on each lookup.
        return json == null ? null : Json2ObjectHelper.getGson().fromJson(json, MDTLanguage.class);
    }
}

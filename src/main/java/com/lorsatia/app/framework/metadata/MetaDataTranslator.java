/*
 * Turns market metadata keys such as country codes, category paths and device names into text for
 * the device's current language, read from per-language JSON assets. init must run first to store
 * the context. getInstance then builds one shared instance with the current locale's file loaded.
 * getString asks getAll for one market's map of the requested type and falls back to the key.
 * reloadIfNeed reloads when the locale's tag changes.
 */
package com.lorsatia.app.framework.metadata;

import android.content.Context;

import com.lorsatia.app.framework.utils.Json2ObjectHelper;
import com.lorsatia.app.framework.utils.LanguageUtils;

import app.storage.IoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MetaDataTranslator {

    /**
     * Public type ids; mapToServerGenre turns each one into the key of its map inside a market's
     * translation data.
     */
    public static final int TYPE_COUNTRY = 0;
    public static final int TYPE_CATEGORY = 1;
    public static final int TYPE_FEED = 2;
    public static final int TYPE_MARKET = 3;
    public static final int TYPE_DEVICE = 4;

    private static final String META_DATA_CURRENCIES_FILE = "metadata_currencies.json";

    private static Context sContext;
    private static volatile MetaDataTranslator sInstance;

    private MDTLanguage mLanguage = null;
    private String mLoadedLanguage = "";

    public static MetaDataTranslator getInstance() {
        // Fails fast when init has not run, because loading needs the context to read assets.
        if (sContext == null) {
            throw new RuntimeException("Not initialized.");
        }

        // Double-checked locking: the instance is fully loaded before it is published to the
        // volatile field, so no thread sees it without translations.
        if (sInstance == null) {
            synchronized (MetaDataTranslator.class) {
                if (sInstance == null) {
                    MetaDataTranslator instance = new MetaDataTranslator();
                    instance.loadTranslation();
                    sInstance = instance;
                }
            }
        }
        return sInstance;
    }

    public static void init(Context context) {
        // Keeps the application context so the static field does not hold on to an activity.
        sContext = context.getApplicationContext();
    }

    private void loadTranslation() {
        String current = LanguageUtils.getLanguageTag(sContext.getResources().getConfiguration().locale);
        mLanguage = loadTranslation(current);
        mLoadedLanguage = current;
    }

    private String mapToServerGenre(int type) {
        switch (type) {
            case TYPE_COUNTRY:
                return "country_code";
            case TYPE_CATEGORY:
                return "category_path";
            case TYPE_DEVICE:
                return "device_name";
            case TYPE_FEED:
                return "feed_code";
            case TYPE_MARKET:
                return "market_name";
            default:
                throw new IllegalArgumentException("Unsupported type.");
        }
    }

    public Map<String, String> getAll(String market, int type) {
        if (mLanguage == null) {
            loadTranslation();
        }
        // Any failure along the chain returns an empty map, such as an unknown market, an unknown
        // type id or no loaded data. A market without that type key returns null instead.
        try {
            return mLanguage.markets.get(market).types.get(mapToServerGenre(type));
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    public String getCategory(String market, String categoryPath) {
        return getString(market, TYPE_CATEGORY, categoryPath);
    }

    public String getCountry(String countryCode) {
        return getString("all", TYPE_COUNTRY, countryCode);
    }

    public String getCurrencySymbol(String currencyCode) {
        // This is the default when no entry matches the code. The asset is read and parsed on
        // every call, and the first matching code wins.
        String result = "$";
        List<Currency> currencyList = Json2ObjectHelper
                .parseCurrencyList(IoUtils.readAsset(sContext, META_DATA_CURRENCIES_FILE));
        for (Currency c : currencyList) {
            if (c.getCode().equals(currencyCode)) {
                result = c.getSymbol();
                break;
            }
        }
        return result;
    }

    public String getDevice(String market, String deviceName) {
        return getString(market, TYPE_DEVICE, deviceName);
    }

    public String getFeed(String market, String categoryName) {
        return getString(market, TYPE_FEED, categoryName);
    }

    public String getString(String market, int type, String key) {
        // Example: getString("all-android", TYPE_DEVICE, "x") looks up market "google-play" under
        // "device_name" and returns "x" if that key is absent.
        if ("all-android".equals(market)) {
            market = "google-play";
        }
        Map<String, String> type_category = getAll(market, type);
        // A null map yields an empty string, while a missing key returns the key itself as its own
        // display text.
        String result = (type_category == null ? "" : type_category.get(key));

        return result == null ? key : result;
    }

    public synchronized void reload() {
        loadTranslation();
    }

    public void reloadIfNeed() {
        Locale locale = sContext.getApplicationContext().getResources().getConfiguration().locale;
        String current = LanguageUtils.getLanguageTag(locale);
        if (!current.equals(mLoadedLanguage)) {
            reload();
        }
    }

    private MDTLanguage loadTranslation(final String language) {
        // The language tag is lowercased into the asset name, so a tag like "en-US" reads
        // translations/trans_en-us.json.
        String path = String.format("translations/trans_%s.json", language.toLowerCase());
        final String json = IoUtils.readAsset(sContext, path);
        return Json2ObjectHelper.getGson().fromJson(json, MDTLanguage.class);
    }
}

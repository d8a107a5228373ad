/*
 * Loads the country list from a bundled JSON asset with Gson into one MDCountryList, held by a
 * process-wide singleton. init must be called with a Context before getInstance, which otherwise
 * throws. The list is parsed lazily on the first getter call and reused after that.
 */
package com.lorsatia.app.framework.metadata;

import android.content.Context;

import com.lorsatia.app.framework.utils.Json2ObjectHelper;

import app.storage.IoUtils;

import java.util.ArrayList;
import java.util.List;

public class MetaDataCountriesLoader {

    public static final String META_DATA_COUNTRIES_FILENAME = "metadata_countries.json";
    private static MetaDataCountriesLoader sInstance;
    private MDCountryList mCountryList;
    private static Context mContext;

    private MetaDataCountriesLoader() {
    }

    public static MetaDataCountriesLoader getInstance() {
        if (mContext == null) {
            throw new RuntimeException("Not initialized.");
        }
        if (sInstance == null) {
            synchronized (MetaDataCountriesLoader.class) {
                if (sInstance == null) {
                    sInstance = new MetaDataCountriesLoader();
                }
            }
        }

        return sInstance;
    }

    /**
     * Stores the application context rather than the passed one in this static field.
     */
    public static void init(Context mContext) {
        MetaDataCountriesLoader.mContext = mContext.getApplicationContext();
    }

    private void parseCountries(String json) {
        mCountryList = Json2ObjectHelper.getGson().fromJson(json, MDCountryList.class);
    }

    public ArrayList<String> getCountryCodeList() {
        // Parsing happens here on first use, so both getters work without an explicit
        // loadMDCountries call.
        if (mCountryList == null) {
            loadMDCountries();
        }
        return mCountryList.getCountryCodeList();
    }

    public List<MDCountry> getCountryList() {
        if (mCountryList == null) {
            loadMDCountries();
        }
        return mCountryList.getCountryList();
    }

    /**
     * Rereads and reparses the asset on every call, replacing any list already held.
     */
    public void loadMDCountries() {
        parseCountries(IoUtils.readAsset(mContext, META_DATA_COUNTRIES_FILENAME));
    }

}

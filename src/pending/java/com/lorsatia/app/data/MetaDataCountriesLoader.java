/*
 * Lazily loads country metadata JSON into an MDCountryList and serves its countries and country
 * codes through one shared instance. init must store the application context first; getInstance
 * throws until then and creates the instance on first call. Either getter triggers loadMDCountries
 * on first use, which reads the named file via AssetFileHelper and parses it with Gson.
 */
package com.lorsatia.app.data;

import android.content.Context;

import com.lorsatia.app.data.model.MDCountry;
import com.lorsatia.app.data.model.MDCountryList;
import com.lorsatia.app.util.AssetFileHelper;

import java.io.File;
import java.util.List;

public class MetaDataCountriesLoader {
    public static final String META_DATA_COUNTRIES_FILENAME = "metadata_countries.json";
    private static MetaDataCountriesLoader sInstance = null;
    private static Context mContext = null;
    private MDCountryList mCountryList;

    public static void init(Context appContext) {
        mContext = appContext.getApplicationContext();
    }

    public static MetaDataCountriesLoader getInstance() {
        if (mContext == null) {
            throw new RuntimeException("Not initialized.");
        }

        // Double-checked creation under the class lock, so concurrent first calls build one
        // instance.
        if (sInstance == null) {
            synchronized (MetaDataCountriesLoader.class) {
                if (sInstance == null) {
                    sInstance = new MetaDataCountriesLoader();
                }
            }
        }
        return sInstance;
    }

    private MetaDataCountriesLoader() {}

    public List<MDCountry> getCountryList() {
        if (mCountryList == null) {
            loadMDCountries();
        }
        return mCountryList.getCountryList();
    }
    public List<String> getCountryCodeList() {
        if (mCountryList == null) {
            loadMDCountries();
        }
        return mCountryList.getCountryCodeList();
    }

    /**
     * Public, so calling it again re-reads the file and replaces the parsed list.
     */
    public void loadMDCountries() {
        String filePath = mContext.getFilesDir().getAbsolutePath() + File.separator + META_DATA_COUNTRIES_FILENAME;
        String content = AssetFileHelper.readFileOrAsset(mContext, filePath, META_DATA_COUNTRIES_FILENAME);
        parseCountries(content);
    }

    private void parseCountries(final String jsonStr) {
        mCountryList = Json2ObjectHelper.getGson().fromJson(jsonStr, MDCountryList.class);
    }
}

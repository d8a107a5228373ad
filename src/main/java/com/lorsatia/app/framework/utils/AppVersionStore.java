/*
 * Keeps the metadata database version in a private preferences file named APP_VERSIONS, behind a
 * lazily created singleton.
 */
package com.lorsatia.app.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppVersionStore {

    private static AppVersionStore instance;
    private SharedPreferences preferences;

    private AppVersionStore(Context c) {
        // Holding the application context means the singleton does not keep an activity alive.
        preferences = c.getApplicationContext().getSharedPreferences("APP_VERSIONS", Context.MODE_PRIVATE);
    }

    public static AppVersionStore getInstance(Context c) {
        // Only the first call's Context is used; later calls ignore their argument.
        if (instance == null) {
            instance = new AppVersionStore(c);
        }
        return instance;
    }

    private int getInt(String key) {
        // A key that was never written reads as 0.
        return preferences.getInt(key, 0);
    }

    private void putInt2(String key, int value) {
        // commit writes synchronously and blocks the caller until the write finishes.
        preferences.edit().putInt(key, value).commit();
    }

    public int getMetadataDbVersion() {
        return getInt("metadata_db_version");
    }

    public void setMetadataDbVersion(int version) {
        putInt2("metadata_db_version", version);
    }

}

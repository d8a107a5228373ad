/*
 * Reads typed values from the application's manifest meta-data bundle, falling back to the given
 * default when the bundle or key is missing.
 */
package com.lorsatia.app.framework.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestMetadataUtil {

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        Bundle b = getManifestMetadata(context);
        return b != null ? b.getBoolean(key, defaultValue) : defaultValue;
    }

    public static double getDouble(Context context, String key, double defaultValue) {
        Bundle b = getManifestMetadata(context);
        // Only a Float entry is returned, widened to double; any other stored type gives the
        // default.
        return b != null && b.get(key) instanceof Float ? b.getFloat(key) : defaultValue;
    }

    public static int getInt(Context context, String key, int defaultValue) {
        Bundle b = getManifestMetadata(context);
        return b != null ? b.getInt(key, defaultValue) : defaultValue;
    }

    public static long getLong(Context context, String key, long defaultValue) {
        Bundle b = getManifestMetadata(context);
        // Only an Integer entry is returned, widened to long; any other stored type gives the
        // default.
        return b != null && b.get(key) instanceof Integer ? b.getInt(key) : defaultValue;
    }

    private static Bundle getManifestMetadata(Context context) {
        Bundle b = null;
        // Any failure, such as an unknown package name, leaves the bundle null, so every getter
        // returns its default. The lookup repeats on each call.
        try {
            ApplicationInfo ai = context.getApplicationContext().getPackageManager().getApplicationInfo(context
                    .getPackageName(), PackageManager.GET_META_DATA);
            b = ai.metaData;
        } catch (Exception e) {
            // ignored
        }
        return b;
    }

    public static String getString(Context context, String key, String defaultValue) {
        Bundle b = getManifestMetadata(context);
        return b != null ? b.getString(key, defaultValue) : defaultValue;
    }
}

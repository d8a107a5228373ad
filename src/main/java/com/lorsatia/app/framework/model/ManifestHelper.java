/*
 * Looks up this app's own package info from the package manager to give the manifest's version
 * code and name, falling back to 0 and "" when the lookup fails.
 */
package com.lorsatia.app.framework.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's version as its manifest declares it.
 */
public final class ManifestHelper {

    private ManifestHelper() {
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup becomes null, which both getters turn into their defaults.
            return null;
        }
    }
}

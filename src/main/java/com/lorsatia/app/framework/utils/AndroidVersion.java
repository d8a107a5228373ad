/*
 * Compares the device's SDK level with three platform releases; each check uses >=, so it is true
 * on that release and every later one.
 */
package com.lorsatia.app.framework.utils;

import android.os.Build;

/**
 * Checks of the Android version the app runs on.
 */
public class AndroidVersion {

    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}

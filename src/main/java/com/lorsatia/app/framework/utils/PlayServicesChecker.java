/*
 * Reports whether Google Play Services can be used on this device.
 */
package com.lorsatia.app.framework.utils;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class PlayServicesChecker {

    public static boolean isAvailable(Context c) {
        boolean result = false;
        GoogleApiAvailability checker = GoogleApiAvailability.getInstance();
        int statusCode = checker.isGooglePlayServicesAvailable(c);
        if (statusCode == ConnectionResult.SUCCESS) {
            result = true;
        } else if (checker.isUserResolvableError(statusCode)) {
            if (statusCode != ConnectionResult.SERVICE_MISSING) {
                result = true;
            }
        }
        return result;
    }
}

// Stand-in for Google Play services' ConnectionResult (com.google.android.gms:play-services-base),
// written for this project: Play services can't run here (see ../shared/android-build-recipe).
// Only the status codes the app's code reads.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;
    public static final int SERVICE_INVALID = 9;
}

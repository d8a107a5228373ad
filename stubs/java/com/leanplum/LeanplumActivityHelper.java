// Stand-in for Leanplum (com.leanplum:leanplum-core), written for this project because its POM
// does not resolve here. Only what the app's code calls. Nothing is sent anywhere: what the app
// hands over is kept in memory.
package com.leanplum;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Tracks the app's current (resumed) activity. */
public class LeanplumActivityHelper {
    private static Activity currentActivity;
    private static boolean registered;

    public static synchronized void enableLifecycleCallbacks(Application application) {
        if (registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) {
                setCurrentActivity(activity);
            }
            @Override public void onActivityPaused(Activity activity) {
                if (getCurrentActivity() == activity) {
                    setCurrentActivity(null);
                }
            }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    public static synchronized Activity getCurrentActivity() {
        return currentActivity;
    }

    private static synchronized void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}

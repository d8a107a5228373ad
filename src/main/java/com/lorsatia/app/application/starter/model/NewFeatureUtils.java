/*
 * Tracks which release of the "what's new" screen the user has seen, kept as one integer under
 * VERSION_KEY, and starts that screen. init opens these preferences and then initialises
 * FeatureIntroManager, whose migration reads them through newFeatureVersion and
 * hasShowTopAppsIntro. A stored value of 0, or no value, means the screen was never shown, and
 * OnBoardingUtils also uses this as its default.
 */
package com.lorsatia.app.application.starter.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lorsatia.app.application.starter.view.NewFeatureActivity;
import com.lorsatia.app.application.starter.view.TimelineNewFeatureActivity;
import com.lorsatia.app.framework.model.UserProfileModel;

public class NewFeatureUtils {

    private static final String SHARED_PREFERENCE_NAME = "new_feature_preference";
    private static final String VERSION_KEY = "VERSION_KEY";
    private static final String HAS_SHOWN_TOP_APPS_INTRO = "IntTopAppsFragment_has_shown_intro";
    /**
     * Equal to TIMELINE_VERSION, so the timeline branches in shouldShowWhatsNew and showNewFeature
     * are the ones taken.
     */
    private static final int CURRENT_VERSION = 19;
    private static final int CUSTOMIZED_LOCALE_VERSION = 16;
    private static final int TIMELINE_VERSION = 19;
    private static SharedPreferences mSharedPreferences;

    private static int getVersion() {
        return CURRENT_VERSION;
    }

    public static void init(Context context) {
        mSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);

        FeatureIntroManager.init(context);
    }

    public static boolean shouldShowNewFeature() {
        return shouldShowWhatsNew();
    }

    public static boolean shouldCheckLocale() {
        return false;
    }

    static boolean isNeverShowNewFeature() {
        return mSharedPreferences.getInt(VERSION_KEY, 0) == 0;
    }

    static int newFeatureVersion() {
        return mSharedPreferences.getInt(VERSION_KEY, 0);
    }

    /**
     * With the current version 19, a user without timeline support never gets the screen.
     * Otherwise the screen shows while the stored version is below 19: a stored 16, or a fresh
     * install's 0, returns true, and 19 after setNewFeatureShown returns false.
     */
    private static boolean shouldShowWhatsNew() {
        if (getVersion() == TIMELINE_VERSION && !UserProfileModel.getInstance().supportTimeline()) {
            // the timeline intro is only shown to users that support the timeline
            return false;
        }
        return mSharedPreferences.getInt(VERSION_KEY, 0) < getVersion();
    }

    public static void setNewFeatureShown() {
        // Stores the current version, which keeps shouldShowNewFeature false until the version
        // constant is raised.
        mSharedPreferences.edit().putInt(VERSION_KEY, getVersion()).apply();
    }

    public static void showNewFeature(Context context, boolean shouldForward) {
        Intent intent;
        if (getVersion() == TIMELINE_VERSION) {
            intent = new Intent(context, TimelineNewFeatureActivity.class);
        } else {
            intent = new Intent(context, NewFeatureActivity.class);
        }
        // The caller's flag is passed through unchanged, unlike FeatureIntroManager, which always
        // sets this extra to true.
        intent.putExtra("com.lorsatia.app.SHOULD_FORWARD", shouldForward);
        context.startActivity(intent);
    }

    /**
     * FeatureIntroManager migrates this flag to FEATURE_INT_TOP_APPS.
     */
    public static boolean hasShowTopAppsIntro() {
        return mSharedPreferences.getBoolean(HAS_SHOWN_TOP_APPS_INTRO, false);
    }
}

/*
 * Decides whether the onboarding screen should appear and starts it, keeping one boolean in its
 * own preference file. When that boolean was never written, the answer falls back to
 * NewFeatureUtils.isNeverShowNewFeature, so NewFeatureUtils.init must have run first. After
 * setOnBoardingShown writes false, onboarding stays off.
 */
package com.lorsatia.app.application.starter.model;

import android.content.Context;
import android.content.Intent;

import com.lorsatia.app.application.starter.view.OnBoardingActivity;

public class OnBoardingUtils {

    private static final String SHOULD_SHOWN = "SHOULD_SHOWN";
    private static final String SHARED_PREFERENCE_NAME = "on_boarding_preference";

    public static void showOnBoarding(Context context) {
        context.startActivity(new Intent(context, OnBoardingActivity.class));
    }

    public static void setOnBoardingShown(Context context) {
        context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(SHOULD_SHOWN, false)
                .apply();
    }

    /**
     * A fresh install with nothing stored returns true, because the what's-new version is still 0;
     * a user who has seen any what's-new version returns false.
     */
    public static boolean shouldShowOnBoarding(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getBoolean(SHOULD_SHOWN, NewFeatureUtils.isNeverShowNewFeature());
    }
}

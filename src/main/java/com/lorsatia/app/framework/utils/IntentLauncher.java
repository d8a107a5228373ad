package com.lorsatia.app.framework.utils;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Static helpers around the {@link ActivityStarter} interface.
 */
public final class IntentLauncher {
    /**
     * Starts an Activity via the {@link ActivityStarter} interface, without a shared element.
     */
    public static void startActivity(@NonNull ActivityStarter starter, @NonNull Intent intent) {
        // Both shared-element arguments are null here, which implementations must accept, as the
        // interface marks them @Nullable.
        starter.startActivityWithSharedElement(intent, null, null);
    }

    /**
     * Does nothing.
     */
    public static void startActivities(ActivityStarter starter, Intent[] intents) {

    }

    /**
     * Does nothing.
     */
    public static void startActivityWithSharedElement(ActivityStarter starter, Intent intent, View sharedElement, String transitionName) {

    }
}

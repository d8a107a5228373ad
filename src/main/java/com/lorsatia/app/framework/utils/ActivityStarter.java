/*
 * Declares the ways a caller can launch activities: one intent, one with an optional shared
 * element and transition name, an ordered intent array, or one for a result reported through a
 * ResultCallback.
 */
package com.lorsatia.app.framework.utils;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ActivityStarter {
    void startActivity(@NonNull Intent intent);

    void startActivityWithSharedElement(@NonNull Intent intent, @Nullable View sharedElement, @Nullable String transitionName);

    void startActivities(@NonNull Intent[] intents);

    void startActivityForResult2(@NonNull Intent intent, int requestCode, @NonNull ResultCallback onResult);
}

/*
 * Holds an app's display name and icon together with the ActivityInfo of its entry; all three are
 * set in the constructor and read through getters only.
 */
package com.lorsatia.app.data;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;

public class PackageApp {
    private String name;
    private Drawable icon;
    private ActivityInfo activityInfo;

    public PackageApp(Drawable icon, String name,ActivityInfo activityInfo) {
        this.icon = icon;
        this.name = name;
        this.activityInfo = activityInfo;
    }

    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}

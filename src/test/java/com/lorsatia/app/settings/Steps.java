package com.lorsatia.app.settings;

import android.app.Activity;

import java.util.function.BooleanSupplier;

import device.Device;

/** What the settings tests do often: wait for the app, sign in, open an item of the drawer. */
final class Steps {
    private Steps() {
    }

    /** Lets the app run until the condition holds (at most about a minute). */
    static void until(Device device, BooleanSupplier condition) {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) device.settle();
    }

    static void waitFor(Device device, Class<? extends Activity> screen) {
        until(device, () -> screen.isInstance(device.top()));
    }

    /** From a fresh install: onboarding, sign-in, and the main screen once it shows. */
    static void signIn(Device device, String username, String password) {
        device.signIn(username, password);
        waitFor(device, com.lorsatia.app.application.starter.view.MainActivity.class);
    }

    /** The view with this id in the settings row with this id name (its status text, its switch). */
    static android.view.View inRow(Device device, String row, int child) {
        return device.find(row).findViewById(child);
    }

    static String statusOf(Device device, String row) {
        return ((android.widget.TextView) inRow(device, row, com.lorsatia.app.R.id.setting_status_text)).getText().toString();
    }

    static boolean switchOf(Device device, String row) {
        return ((android.widget.CompoundButton) inRow(device, row, com.lorsatia.app.R.id.setting_switch)).isChecked();
    }

    /** The title that the toolbar shows. */
    static String title(Device device) {
        return ((android.widget.TextView) ((android.view.ViewGroup) device.find("toolbar")).getChildAt(0)).getText().toString();
    }

    /** Opens the navigation drawer and picks this item. */
    static void open(Device device, String drawerItem) {
        device.tapIcon("Open navigation menu");
        device.scrollTo(drawerItem);
        device.touch(drawerItem);
    }
}

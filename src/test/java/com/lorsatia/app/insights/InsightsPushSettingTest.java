/*
 * Drives the app through several sign-ins to check that the insights notification switch follows
 * each account's state on the server. The first account turns notifications on from the onboarding
 * and off in settings. A second account then signs in on the same device and must still see its
 * own state, and the first account, signing back in, must see off. The helpers all act on the one
 * Device field, which start creates and stop releases for each test.
 */
package com.lorsatia.app.insights;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.lorsatia.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * The insights notifications setting: turned on from the insights onboarding and off in the
 * settings, kept by the server for each user (another user on the same phone sees their own).
 */
@RunWith(RobolectricTestRunner.class)
public class InsightsPushSettingTest {
    private Device device;

    @Before
    public void start() throws Exception {
        device = Device.start();
    }

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void onAndOffKeptByTheServer() {
        InsightsSteps.signInAndOpenInsights(device);
        device.tap("Turn On Notifications");
        openSettings();
        assertTrue(insightsSwitch().isChecked());
        // The row is tapped by its id, and the switch inside it is expected to flip from on to
        // off.
        device.tap("setting_insights_push_item");
        assertFalse(insightsSwitch().isChecked());

        // The second account's own stored state is on, so it must not pick up the off just set.
        signOutAndIn("ben@example.com", "harbor-17");
        openSettings();
        assertTrue(insightsSwitch().isChecked());

        // The first account's off must have survived the sign-out and come back from the server.
        signOutAndIn("ana@example.com", "sunflower-42");
        openSettings();
        assertFalse(insightsSwitch().isChecked());
    }

    private void openSettings() {
        device.tap("Open navigation menu");
        device.scroll("drawer_list", true);
        device.tap("Settings");
    }

    /**
     * Looks the switch up inside the settings row, so it works only while settings are on screen.
     */
    private CompoundButton insightsSwitch() {
        return device.find("setting_insights_push_item").findViewById(R.id.setting_switch);
    }

    private void signOutAndIn(String email, String password) {
        device.tap("toolbar_logout");
        device.tap("Log Out");
        device.type("email", email);
        device.type("password", password);
        device.tap("sign_in_button");
        // Waiting here lets the next openSettings start after sign-in has finished.
        device.settle();
    }
}

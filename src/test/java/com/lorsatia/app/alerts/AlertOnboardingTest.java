/*
 * Checks the alert feed's onboarding on the first visit, then restarts the same Device and checks
 * both that the onboarding stays away and that the switch flipped in it was kept. Because the
 * Device is restarted and not recreated, the second half sees what the first half saved.
 */
package com.lorsatia.app.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.lorsatia.app.application.alert.view.AlertFeedOnboardingActivity;
import com.lorsatia.app.application.starter.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import device.Device;

/**
 * The alert feed's onboarding on the first visit: the alerts whose push is off, each with its
 * switch, which the server keeps; it is not shown again after a restart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlertOnboardingTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void firstVisitListsSilentAlertsOnce() throws Exception {
        device = Alerts.signedIn();
        Alerts.openFeed(device);
        assertEquals(AlertFeedOnboardingActivity.class, device.top().getClass());
        // The count in the title is the number of alerts listed here, the ones with push turned
        // off.
        assertEquals("You have 3 alerts", device.text("onboarding_title"));
        assertEquals("Star Courier", device.text("setting_title"));
        // Turning push on here is what the final assertion reads back after the restart.
        device.tap("setting_switch");
        device.tap("new_feature_close_image");
        // Closing the onboarding leaves MainActivity on top.
        assertEquals(MainActivity.class, device.top().getClass());

        device.restart();
        Alerts.openFeed(device);
        // On the second visit no onboarding activity opens, so MainActivity stays on top.
        assertEquals(MainActivity.class, device.top().getClass());
        Alerts.openSettings(device);
        Alerts.openAlert(device, "Star Courier");
        assertTrue(((CompoundButton) device.find("setting_switch")).isChecked());
    }
}

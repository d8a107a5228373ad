/*
 * Turns the limit-cellular switch on and off and reads it back after two kinds of return to the
 * settings tab: a tab change, and a restart with the switch on and then with it off. Each restart
 * waits for the main screen before the settings are opened.
 */
package com.lorsatia.app.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorsatia.app.application.starter.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/** Limit cellular data, on and off from the settings tab; the setting is kept across starts. */
@RunWith(RobolectricTestRunner.class)
public class LimitCellularTest {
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
    public void onAndOffKept() {
        Steps.signIn(device, "ana@example.com", "sunflower-42");
        Steps.open(device, "Settings");
        // The switch starts off for this account, and the first tap turns it on.
        assertFalse(Steps.switchOf(device, "setting_limit_cellular_item"));
        device.tap("setting_limit_cellular_item");
        assertTrue(Steps.switchOf(device, "setting_limit_cellular_item"));

        // Opening Feedback and then Settings again checks the value after a tab change, before any
        // restart.
        Steps.open(device, "Feedback");
        Steps.open(device, "Settings");
        assertTrue(Steps.switchOf(device, "setting_limit_cellular_item"));
        device.restart();
        Steps.waitFor(device, MainActivity.class);
        Steps.open(device, "Settings");
        assertTrue(Steps.switchOf(device, "setting_limit_cellular_item"));

        // Turning it off and restarting shows that off is kept as well as on.
        device.tap("setting_limit_cellular_item");
        assertFalse(Steps.switchOf(device, "setting_limit_cellular_item"));
        device.restart();
        Steps.waitFor(device, MainActivity.class);
        Steps.open(device, "Settings");
        assertFalse(Steps.switchOf(device, "setting_limit_cellular_item"));
    }
}

/*
 * Adds the same default trigger rule to one alert twice through the alert editor. The first add
 * succeeds and the second is refused with a snackbar. Each add is made by tapping "Add Trigger
 * Rule" and then going back from the rule screen.
 */
package com.lorsatia.app.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorsatia.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import device.Device;

/** A trigger rule added twice to an alert is refused with the screen's message. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlertRuleMistakeTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void sameRuleTwiceIsRefused() throws Exception {
        device = Alerts.signedIn();
        Alerts.openFeed(device);
        device.tap("new_feature_close_image");
        Alerts.openSettings(device);
        Alerts.openAlert(device, "Puzzle Harbor");
        device.tap("Add Trigger Rule");
        device.back();
        // After the first back, the new rule is listed with its default summary. The identical
        // second rule is what produces the message below.
        assertNotNull(device.find("App Update: All Updates"));
        device.tap("Add Trigger Rule");
        device.back();
        assertEquals(device.top().getString(R.string.alert_duplicate_trigger_rule), device.text("snackbar_text"));
    }
}

/*
 * Walks from the alert feed to the settings list and checks the list's headings and entries. It
 * then turns push on for one alert and saves. After restarting the same Device, it opens that
 * alert again through the same screens, so the final check covers both saving and loading.
 */
package com.lorsatia.app.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.view.AlertSettingListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import device.Device;

/**
 * The alert settings list: Ana's alerts by kind, each opening with its push switch; a switch
 * turned on and saved stays on after a restart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlertSettingsListTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void alertsListedAndTheirSwitchKept() throws Exception {
        device = Alerts.signedIn();
        Alerts.openFeed(device);
        // The first feed visit shows an overlay, which is closed here. After the restart it no
        // longer shows, so the second pass skips this tap.
        device.tap("new_feature_close_image");
        Alerts.openSettings(device);
        assertEquals(AlertSettingListActivity.class, device.top().getClass());
        // Section headings and alert names are looked up alike. The first argument to
        // assertNotNull names the missing text when the check fails.
        for (String shown : new String[] {"Apps", "Puzzle Harbor", "Trail Finder", "App Groups", "Reyes Games apps"}) {
            assertNotNull(shown, device.find(shown));
        }

        Alerts.openAlert(device, "Cloud Notes");
        assertFalse(((CompoundButton) device.find("setting_switch")).isChecked());
        // Tapping the push row moves the switch checked just above from off to on, and Save stores
        // it.
        device.tap("alert_push_item");
        device.tap("Save");
        assertEquals(device.top().getString(R.string.updated_alert_message), device.text("snackbar_text"));

        device.restart();
        Alerts.openFeed(device);
        Alerts.openSettings(device);
        Alerts.openAlert(device, "Cloud Notes");
        assertTrue(((CompoundButton) device.find("setting_switch")).isChecked());
    }
}

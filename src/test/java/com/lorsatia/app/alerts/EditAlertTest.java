/*
 * Changes one alert's trigger rule and e-mail summary and saves them, then deletes a second alert
 * from the list. After restarting the same Device it checks all three changes again through the
 * same screens. The edits are saved before the list is used for the deletion, and the restart
 * shows that each change outlived the screen it was made on.
 */
package com.lorsatia.app.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.CompoundButton;

import com.lorsatia.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import device.Device;

/**
 * Editing an alert: a trigger rule changed in its editor, the e-mail summary turned off, saved;
 * another alert deleted from the list; both kept after a restart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditAlertTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void ruleAndEmailEditedAndAlertDeleted() throws Exception {
        device = Alerts.signedIn();
        Alerts.openFeed(device);
        device.tap("new_feature_close_image");
        Alerts.openSettings(device);
        Alerts.openAlert(device, "Puzzle Harbor");
        // Opens the alert's Downloads rule, switches its condition to Number Change, and enters
        // 500 through the dialog's "edit" field.
        device.tap("Downloads");
        device.tap("Condition");
        device.tap("Number Change");
        device.tap("Value");
        device.type("edit", "500");
        device.tap("OK");
        device.back();
        // The summary joins the condition, the value and the check range. The double space after
        // "+/-" is part of the expected text.
        assertNotNull(device.find("Number Change, +/-  500, Prior Week"));
        // This toggle turns the e-mail summary off. After the restart it is read back as the
        // switch inside single_choice_setting_enabler.
        device.tap("setting_toggle");
        device.tap("Save");
        assertEquals(device.top().getString(R.string.updated_alert_message), device.text("snackbar_text"));

        // Sliding the row aside reveals its delete button. The deletion is confirmed by its own
        // snackbar, without a Save.
        device.swipe("Trail Finder", true);
        device.tap("delete_button");
        assertEquals(device.top().getString(R.string.deleted_alert_message), device.text("snackbar_text"));

        device.restart();
        Alerts.openFeed(device);
        Alerts.openSettings(device);
        // After the restart, the deleted alert is gone from the settings list.
        assertNull(device.find("Trail Finder"));
        Alerts.openAlert(device, "Puzzle Harbor");
        assertNotNull(device.find("Number Change, +/-  500, Prior Week"));
        CompoundButton email = device.find("single_choice_setting_enabler").findViewById(R.id.setting_switch);
        assertFalse(email.isChecked());
    }
}

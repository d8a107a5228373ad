/*
 * Changes several report settings in one visit to the settings screen, leaves it, and opens it
 * again to read each choice back. The checks come after reopening, so they hold only if leaving
 * saved the choices and reopening loaded them again.
 */
package com.lorsatia.app.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Checkable;

import com.lorsatia.app.application.analytics.view.ReportSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * The daily report settings: ana turns push on and makes it weekly, adds weekly emails and picks
 * one report per market; leaving the screen saves them, and they come back so from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportSettingsTest {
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
    public void reportSettings() {
        device.signIn("ana@example.com", "sunflower-42");
        device.tap("Open navigation menu");
        device.tap("Settings");
        device.tap("Connections Report");
        assertEquals(ReportSettingsActivity.class, device.top().getClass());
        // Aggregated is the report type before any change, so the later Individual proves the new
        // choice was kept.
        assertEquals("Aggregated", device.text("setting_status_text"));

        device.tap("Push Notification");
        device.tap("Weekly");
        device.tap("setting_email_weekly_checkbox");
        device.tap("Report Type");
        device.tap("Individual");
        device.back();
        // Back has to take the settings screen off the top, since the choices are saved on
        // leaving; otherwise reopening would not test a reload.
        assertEquals(false, device.top() instanceof ReportSettingsActivity);

        device.tap("Connections Report");
        assertTrue(((Checkable) device.find("setting_switch")).isChecked());
        // Rows count from zero, so Weekly is row 1 and the default row 0 must no longer be
        // checked.
        assertTrue(checked("settings_push_notification_type_radio_group", 1));
        assertFalse(checked("settings_push_notification_type_radio_group", 0));
        // The daily email was never touched and stays checked next to the weekly one just ticked.
        assertTrue(((Checkable) device.find("setting_email_daily_checkbox")).isChecked());
        assertTrue(((Checkable) device.find("setting_email_weekly_checkbox")).isChecked());
        assertEquals("Individual", device.text("setting_status_text"));
        assertEquals("A separate report for each connection.", device.text("setting_report_type_desc_text"));
    }

    /**
     * Reads whether the given child of a radio group is checked, counting rows from zero.
     */
    private boolean checked(String group, int row) {
        return ((Checkable) ((android.view.ViewGroup) device.find(group)).getChildAt(row)).isChecked();
    }
}

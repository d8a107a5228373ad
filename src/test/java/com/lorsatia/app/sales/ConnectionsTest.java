package com.lorsatia.app.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorsatia.app.application.analytics.view.AppsActivity;
import com.lorsatia.app.application.analytics.view.DashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * The connected accounts and their apps, and the apps shared with the user, as the stand-in
 * answers for ana: two accounts, the iOS one with two apps (each with its last day's sales against
 * the day before), and one app shared by Northwind Labs.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest {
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
    public void connectionsAndSharedApps() {
        device.signIn("ana@example.com", "sunflower-42");
        device.tap("Open navigation menu");
        device.tap("Connections");
        assertNotNull(device.find("Reyes Games Android"));

        device.tap("Reyes Games iOS");
        assertEquals(DashboardActivity.class, device.top().getClass());
        assertEquals("2 Apps", device.text("header_info_line2"));

        device.tap("account_title");
        assertEquals(AppsActivity.class, device.top().getClass());
        assertNotNull(device.find("Downloads: 4,161 (-21%)"));
        assertNotNull(device.find("Revenue: $325.02 (-23%)"));
        assertNotNull(device.find("Star Courier"));
        assertNotNull(device.find("Downloads: 102 (-35%)"));

        device.back();
        device.back();
        device.tap("Open navigation menu");
        device.tap("Apps Shared with Me");
        assertNotNull(device.find("Tide Tables"));
        assertEquals("Northwind Labs", device.text("line2_info"));
    }
}

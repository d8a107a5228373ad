package com.lorsatia.app.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * ben has no apps shared with him and no report (his report settings send none): the shared apps,
 * the daily report and the earlier reports show their empty states.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptyListsTest {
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
    public void emptyLists() {
        device.signIn("ben@example.com", "harbor-17");
        device.tap("Open navigation menu");
        device.tap("Apps Shared with Me");
        assertEquals("No apps are shared with you yet.", device.text("empty_line1"));

        device.tap("Open navigation menu");
        device.tap("Connections Report");
        assertNotNull(device.find("empty_view"));
        device.tap("Earlier Reports");
        assertNotNull(device.find("No Reports Yet"));
    }
}

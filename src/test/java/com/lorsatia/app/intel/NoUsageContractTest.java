package com.lorsatia.app.intel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * A market outside the account's usage contract (all Android stores): the server refuses it and the
 * list says the selection is not covered, instead of rows.
 */
@RunWith(RobolectricTestRunner.class)
public class NoUsageContractTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void marketWithoutContract() throws Exception {
        device = Steps.signedIn("ana@example.com", "sunflower-42");
        Steps.open(device, "draw_top_usage_item");
        device.tap("filter_text");
        device.tap("All Android Stores");
        device.back();
        assertEquals("No access to this data", device.text("empty_title"));
        assertNull(device.find("title"));
    }
}

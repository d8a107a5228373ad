package com.lorsatia.app.intel;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * An app's usage history from the top usage list: its average daily active users over the last 7
 * days of the usage contract, then over its last 30 days, picked on its filter screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageHistoryTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void usageHistory() throws Exception {
        device = Steps.signedIn("ana@example.com", "sunflower-42");
        Steps.open(device, "draw_top_usage_item");
        device.tap("Cloud Notes");
        assertEquals("Cloud Notes", device.text("header_title"));
        assertEquals("iPhone, United States", device.text("header_info_line2"));
        assertEquals("Nov 24, 2026 – Nov 30, 2026", device.text("chart_title_text"));
        assertEquals("240,183", Steps.carousel(device, "Avg. DAU"));

        device.tap("filter_menu_item");
        device.tap("Last 30 Days");
        device.back();
        assertEquals("Nov 1, 2026 – Nov 30, 2026", device.text("chart_title_text"));
        assertEquals("239,559", Steps.carousel(device, "Avg. DAU"));
    }
}

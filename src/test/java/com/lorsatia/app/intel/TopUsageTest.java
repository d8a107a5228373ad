package com.lorsatia.app.intel;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * Top apps by usage: the contract's last whole week (weekly active users, with their change),
 * then its last whole month, picked on the filter screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TopUsageTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void topUsage() throws Exception {
        device = Steps.signedIn("ana@example.com", "sunflower-42");
        Steps.open(device, "draw_top_usage_item");
        assertEquals("Nov 22, 2026 – Nov 28, 2026", device.text("filter_text_line_1"));
        assertEquals("All Categories, WAU, iPhone, United States", device.text("filter_text_line_2"));
        assertEquals(Arrays.asList("Cloud Notes", "Puzzle Harbor"), Steps.column(device, "title").subList(0, 2));
        assertEquals(Arrays.asList("524,495", "367,691"), Steps.column(device, "estimation_text").subList(0, 2));

        device.tap("filter_text");
        device.scrollTo("Last Month");
        device.tap("Last Month");
        device.back();
        assertEquals("Nov 2026", device.text("filter_text_line_1"));
        assertEquals("All Categories, MAU, iPhone, United States", device.text("filter_text_line_2"));
        assertEquals(Arrays.asList("1.00 M", "704,729"), Steps.column(device, "estimation_text").subList(0, 2));
        assertEquals(Arrays.asList("5%", "6%"), Steps.column(device, "change_rate").subList(0, 2));
    }
}

/*
 * Opens a publisher from the top publishers list and checks its history header, date range and
 * carousel figures. It checks the default 7 days first, then 30 days chosen in the filter. The
 * expected ranges come from the contract end reported by the server, so they move with the
 * contract while the figures stay fixed.
 */
package com.lorsatia.app.intel;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Days;
import device.Device;

/**
 * A publisher's history from the top publishers list: the downloads and revenue of its apps over
 * the last 7 days, then over the last 30 days, picked on its filter screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PublisherHistoryTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void publisherHistory() throws Exception {
        device = Steps.signedIn("ana@example.com", "sunflower-42");
        Steps.open(device, "draw_top_publishers_item");
        device.tap("Reyes Games");
        assertEquals("Reyes Games S.L.", device.text("header_info_line1"));
        assertEquals("All Categories, iPhone, United States", device.text("header_info_line2"));
        // The publisher history reads the top-apps contract. For an end day E, 7 days run from E-6
        // to E and 30 days from E-29 to E, both ends included.
        LocalDate end = Steps.contractEnd(device, "top-apps");
        assertEquals(Days.range(end.minusDays(6), end), device.text("chart_title_text"));
        assertEquals("36,003", Steps.carousel(device, "Downloads"));
        assertEquals("$78,205", Steps.carousel(device, "Revenue"));

        // Only the period changes, so the header keeps its device and country. Back returns to the
        // history before it is read.
        device.tap("filter_menu_item");
        device.tap("Last 30 Days");
        device.back();
        assertEquals(Days.range(end.minusDays(29), end), device.text("chart_title_text"));
        assertEquals("153,907", Steps.carousel(device, "Downloads"));
        assertEquals("$333,578", Steps.carousel(device, "Revenue"));
    }
}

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
 * An app's history from the top apps list: its downloads and revenue over the last 7 days on
 * iPhone, then over the last 30 days on iPhone and iPad, picked on its filter screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHistoryTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void appHistory() throws Exception {
        device = Steps.signedIn("ana@example.com", "sunflower-42");
        Steps.open(device, "draw_top_apps_item");
        device.tap("Puzzle Harbor");
        assertEquals("Puzzle Harbor", device.text("header_title"));
        assertEquals("iPhone, United States", device.text("header_info_line2"));
        LocalDate end = Steps.contractEnd(device, "top-apps");
        assertEquals(Days.range(end.minusDays(6), end), device.text("chart_title_text"));
        assertEquals("30,675", Steps.carousel(device, "Downloads"));
        assertEquals("$62,297", Steps.carousel(device, "Revenue"));

        device.tap("filter_menu_item");
        device.tap("iPad");
        device.tap("Last 30 Days");
        device.back();
        assertEquals("iOS, United States", device.text("header_info_line2"));
        assertEquals(Days.range(end.minusDays(29), end), device.text("chart_title_text"));
        assertEquals("181,764", Steps.carousel(device, "Downloads"));
        assertEquals("$367,749", Steps.carousel(device, "Revenue"));
    }
}

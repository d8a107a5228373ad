package com.lorsatia.app.intel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Days;
import device.Device;

/**
 * Top apps: the list of the account's default choice (App Store, iPhone, free, the contract's last
 * day) ranked as the stand-in answers, with change values; then Google Play's grossing apps of the
 * last week, picked on the filter screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TopAppsTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void topApps() throws Exception {
        device = Steps.signedIn("ana@example.com", "sunflower-42");
        Steps.open(device, "draw_top_apps_item");
        LocalDate end = Steps.contractEnd(device, "top-apps");
        assertEquals(Days.format(end, "MMM d, yyyy"), device.text("filter_text_line_1"));
        assertEquals("All Categories, Free, iPhone, United States", device.text("filter_text_line_2"));
        assertEquals(Arrays.asList("Puzzle Harbor", "Cloud Notes"), Steps.column(device, "title").subList(0, 2));
        assertEquals(Arrays.asList("4,787", "3,008"), Steps.column(device, "estimation_text").subList(0, 2));
        assertEquals(Arrays.asList("5%", "5%"), Steps.column(device, "change_rate").subList(0, 2));

        device.tap("filter_text");
        device.tap("Google Play");
        device.tap("Grossing");
        device.scrollTo("Last Week");
        device.tap("Last Week");
        device.back();
        assertEquals(Days.range(end.minusDays(6), end), device.text("filter_text_line_1"));
        assertEquals("All Categories, Grossing, United States", device.text("filter_text_line_2"));
        assertEquals(Arrays.asList("Puzzle Harbor", "Cloud Notes"), Steps.column(device, "title").subList(0, 2));
        assertEquals("$42,625", device.text("estimation_text"));
        // The last row: an app without revenue (Tide Tables) is not ranked.
        device.scrollTo("Pocket Budget");
        List<String> titles = Steps.column(device, "title");
        assertEquals("Pocket Budget", titles.get(titles.size() - 1));
        assertEquals("4", Steps.column(device, "rank").get(titles.size() - 1));
        assertNull(device.find("Tide Tables"));
    }
}

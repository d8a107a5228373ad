/*
 * Opens an app's timeline, checks the newest event and the last event of the second page, and then
 * filters to price changes. Each read goes through StoreScreens.texts, which sees only laid-out,
 * visible rows.
 */
package com.lorsatia.app.store;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import device.Days;
import device.Device;

/**
 * An app's timeline: its events newest first, the next page while scrolling on, and the filter
 * narrowing the events to price changes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimelineTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void timeline() throws Exception {
        device = StoreScreens.openApp("puzzle", "Puzzle Harbor");
        device.tap("Timeline");
        // Only the first title in the filter header holds the summary, so get(0) is used.
        assertEquals("All Updates, All Time", StoreScreens.texts(device, "filter_header_view", "title").get(0));
        assertEquals("Version Update", StoreScreens.texts(device, "details_timeline_content", "event_title").get(0));
        // Timeline dates use the full month name, so this is "MMMM d, yyyy" from 14 days ago.
        assertEquals(Days.format(Days.ago(14), "MMMM d, yyyy"), StoreScreens.texts(device, "details_timeline_content", "event_date").get(0));

        // thirteen events come in two pages; the oldest shows at the end of the second
        for (int i = 0; i < 12; i++) device.scroll("details_timeline_content", true);
        List<String> dates = StoreScreens.texts(device, "details_timeline_content", "event_date");
        // The oldest event, 289 days ago, is the last visible date only once the second page has
        // loaded and been scrolled to.
        assertEquals(Days.format(Days.ago(289), "MMMM d, yyyy"), dates.get(dates.size() - 1));

        // tapIn looks only inside the filter header and clicks the nearest clickable ancestor of
        // right_text.
        device.tapIn("filter_header_view", "right_text");
        // Tapping each of these six types turns it off, leaving price updates as the only type, as
        // the header then shows.
        for (String type : new String[]{"Name Updates", "Version Updates", "Icon Updates", "Description Updates",
                "Screenshot Updates", "Publisher Updates"}) {
            device.tap(type);
        }
        device.tap("close_menu_item");
        assertEquals("Price Updates, All Time", StoreScreens.texts(device, "filter_header_view", "title").get(0));
        assertEquals(Arrays.asList("Price Update", "Price Update"), StoreScreens.texts(device, "details_timeline_content", "event_title"));
        assertEquals(Arrays.asList(Days.format(Days.ago(21), "MMMM d, yyyy"), Days.format(Days.ago(57), "MMMM d, yyyy")), StoreScreens.texts(device, "details_timeline_content", "event_date"));
        // old_name holds the price before each change, with the newest change first.
        assertEquals(Arrays.asList("0.99 USD", "0 USD"), StoreScreens.texts(device, "details_timeline_content", "old_name"));
    }
}

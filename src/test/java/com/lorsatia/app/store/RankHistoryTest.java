/*
 * Opens the app's details through StoreScreens, switches to the rank history screen with the
 * toolbar spinner, and then reads the header, chart title, legend and carousel after each change
 * to the filter, period or category. Every Device action settles the app before it returns, so
 * each assertion reads a screen that has gone idle.
 */
package com.lorsatia.app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorsatia.app.application.storestates.rank.view.RankHistoryActivity;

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
 * An app's rank history: the chart of its downloads rank on iPhone in the United States, with the
 * latest rank of each of its categories; the filter's feed, device and an added country, and
 * another category picked from the carousel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankHistoryTest {
    /**
     * Set by the test and stopped after it. Stopping destroys the activities from the top down and
     * shuts the API server, so each test starts from a fresh install.
     */
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void rankHistory() throws Exception {
        device = StoreScreens.openApp("puzzle", "Puzzle Harbor");
        device.choose("toolbar_spinner", "Rank History");
        assertEquals(RankHistoryActivity.class, device.top().getClass());
        assertEquals("Downloads, iPhone, United States", device.text("header_info_line2"));
        // The default period is seven days ending yesterday, written as "MMM d, yyyy – MMM d,
        // yyyy" in the US locale.
        assertEquals(Days.range(Days.ago(7), Days.ago(1)), device.text("chart_title_text"));
        assertEquals(Arrays.asList("US"), StoreScreens.texts(device, "legend_view", "legend_title_view"));
        List<String> latest = StoreScreens.texts(device, "carousel_view", "number_text");
        // This uses containsAll, not equals, because texts reads only the carousel cards that are
        // laid out and visible. The failure message prints what was read.
        assertTrue(latest.toString(), latest.containsAll(Arrays.asList("2", "8", "26")));

        device.tap("filter_menu_item");
        // Filter options are found by their text, and the nearest clickable ancestor is clicked.
        device.tap("Grossing");
        device.tap("iPad");
        device.tap("close_menu_item");
        assertEquals("Grossing, iPad, United States", device.text("header_info_line2"));
        latest = StoreScreens.texts(device, "carousel_view", "number_text");
        assertTrue(latest.toString(), latest.containsAll(Arrays.asList("33", "122", "383")));

        device.tap("filter_menu_item");
        // Touching the country row opens the country choice. The list is dragged up once before
        // Japan is touched, and back returns to the filter before it is closed.
        device.touch("United States");
        device.scroll("country_picker_recycler", true);
        device.touch("Japan");
        device.back();
        device.tap("close_menu_item");
        // With Japan added, the header lists Japan before United States, and the legend shows one
        // line per country.
        assertEquals("Grossing, iPad, Japan, United States", device.text("header_info_line2"));
        assertEquals(Arrays.asList("JP", "US"), StoreScreens.texts(device, "legend_view", "legend_title_view"));

        device.tap("30D");
        // The 30D period runs from 30 days ago to yesterday.
        assertEquals(Days.range(Days.ago(30), Days.ago(1)), device.text("chart_title_text"));
        device.tap("Games");
        // The tapped category becomes the carousel's selected card.
        assertTrue(device.find("Games").isSelected());
    }
}

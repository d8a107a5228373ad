/*
 * Opens top publishers and checks the default filter line and the first two rows, then switches to
 * grossing in Japan and checks the list again. Rows are read with Steps.column, which collects the
 * views with an id from top to bottom, so subList(0, 2) gives the top two ranks.
 */
package com.lorsatia.app.intel;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * Top publishers: the default list (App Store, iPhone, free, last day) ranked as the stand-in
 * answers, then the grossing publishers of Japan, picked on the filter screen (country picker).
 */
@RunWith(RobolectricTestRunner.class)
public class TopPublishersTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void topPublishers() throws Exception {
        device = Steps.signedIn("ana@example.com", "sunflower-42");
        Steps.open(device, "draw_top_publishers_item");
        assertEquals("All Categories, Free, iPhone, United States", device.text("filter_text_line_2"));
        assertEquals(Arrays.asList("Reyes Games", "Bluepeak Software"), Steps.column(device, "title").subList(0, 2));
        assertEquals(Arrays.asList("4,787", "3,008"), Steps.column(device, "estimation_text").subList(0, 2));

        // Grossing turns the estimation column into dollar amounts, as the later figures show.
        device.tap("filter_text");
        device.tap("Grossing");
        // The country row has to be scrolled into view on the filter screen. Touching it opens the
        // picker where Japan is chosen.
        device.scrollTo("United States");
        device.touch("United States");
        device.touch("Japan");
        device.back();
        assertEquals("All Categories, Grossing, iPhone, Japan", device.text("filter_text_line_2"));
        // The second publisher changes with the country while the first stays the same.
        assertEquals(Arrays.asList("Reyes Games", "Lumen Play"), Steps.column(device, "title").subList(0, 2));
        assertEquals(Arrays.asList("$3,917", "$2,763"), Steps.column(device, "estimation_text").subList(0, 2));
        assertEquals("5%", device.text("change_rate"));
    }
}

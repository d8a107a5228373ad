package com.lorsatia.app.store;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import device.Days;
import device.Device;

/** An app's reviews filtered by date: a period drops the older reviews, all time shows them again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewPeriodTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void period() throws Exception {
        device = StoreScreens.openApp("puzzle", "Puzzle Harbor");
        device.choose("toolbar_spinner", "Reviews");

        // the last 7 days count today: six reviews, the last of them 6 days ago
        device.tap("filter_menu_item");
        device.touch("Last 7 Days");
        device.tap("close_menu_item");
        for (int i = 0; i < 4; i++) device.scroll("review_list", true);
        List<String> shown = StoreScreens.texts(device, "review_list", "review_item_index");
        assertEquals("6", shown.get(shown.size() - 1));
        List<String> dates = StoreScreens.texts(device, "review_list", "review_item_date");
        assertEquals(Days.format(Days.ago(6), "MMM d, yyyy"), dates.get(dates.size() - 1));

        // all time: the reviews of 8 days ago are back (reveal fails when no row shows them)
        device.tap("filter_menu_item");
        device.touch("All Time");
        device.tap("close_menu_item");
        device.reveal(Days.format(Days.ago(8), "MMM d, yyyy"));
    }
}

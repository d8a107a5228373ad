/*
 * Opens an app's reviews, reads the newest review, translates it, scrolls until the second page
 * has loaded, and then narrows the list through the filter. Each filter change is checked both in
 * the header summary and in the rows that remain.
 */
package com.lorsatia.app.store;

import static org.junit.Assert.assertEquals;

import com.lorsatia.app.application.storestates.review.view.ReviewsActivity;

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
 * An app's reviews: newest first, a review translated, the second page while scrolling on, and the
 * filter by rating, country and version.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewsTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void reviews() throws Exception {
        device = StoreScreens.openApp("puzzle", "Puzzle Harbor");
        device.choose("toolbar_spinner", "Reviews");
        assertEquals(ReviewsActivity.class, device.top().getClass());
        assertEquals("All Stars, All Countries, All Versions", device.text("header_info_line2"));
        assertEquals("Sehr entspannend", device.text("review_item_title_text"));
        // Dates are formatted from today in the US locale, so this is the date two days ago.
        assertEquals(Days.format(Days.ago(2), "MMM d, yyyy"), device.text("review_item_date"));

        // Translating replaces both the title and the body in place.
        device.tap("review_item_translate");
        assertEquals("Very relaxing", device.text("review_item_title_text"));
        assertEquals("Nice puzzles and no annoying ads.", device.text("review_text"));

        // 32 reviews, 20 a page
        for (int i = 0; i < 12; i++) device.scroll("review_list", true);
        // The index of the last visible row reaches 32 only if the second page was fetched and the
        // list was scrolled to its end.
        List<String> shown = StoreScreens.texts(device, "review_list", "review_item_index");
        assertEquals("32", shown.get(shown.size() - 1));

        device.tap("filter_menu_item");
        device.tap("rating_bar"); // the five-star row, off
        // After these two touches, the header names Japan alone.
        device.touch("United States");
        device.touch("Japan");
        device.tap("close_menu_item");
        // With the five-star row off, the header lists the remaining star ratings.
        assertEquals("1,2,3,4 Stars, Japan, All Versions", device.text("header_info_line2"));
        assertEquals(Arrays.asList("難しすぎる", "難しすぎる"), StoreScreens.texts(device, "review_list", "review_item_title_text"));
        // Two Japanese reviews remain, one per version, with the newer version first.
        assertEquals(Arrays.asList("Version 3.2.0", "Version 3.0.1"), StoreScreens.texts(device, "review_list", "review_version"));

        device.tap("filter_menu_item");
        device.touch("All Versions");
        // Touching All Versions and then 3.0.1 narrows the list to that one version.
        device.touch("3.0.1");
        device.tap("close_menu_item");
        assertEquals("1,2,3,4 Stars, Japan, Version 3.0.1", device.text("header_info_line2"));
        // Only the older of the two Japanese reviews is left, dated 58 days ago.
        assertEquals(Arrays.asList(Days.format(Days.ago(58), "MMM d, yyyy")), StoreScreens.texts(device, "review_list", "review_item_date"));
    }
}

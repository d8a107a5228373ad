/*
 * Checks the ratings in two places. First it checks the star counts on the details card for the
 * current version and, after a swipe, for all versions. Then it checks the per-country rows on the
 * ratings screen and an app that has no ratings.
 */
package com.lorsatia.app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorsatia.app.application.storestates.ratings.view.RatingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import device.Device;

/**
 * An app's ratings: by star on the details card, for the current version and, a page on, for all
 * versions; and by country on the ratings screen, the most rated first after the global figures.
 * An app with no ratings says so there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RatingsTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void ratings() throws Exception {
        device = StoreScreens.openApp("puzzle", "Puzzle Harbor");
        // The total is the sum of the five star rows: 1,401 + 400 + 115 + 43 + 64 = 2,023.
        assertEquals("2,023", device.text("rating_view_rating_count"));
        assertEquals(Arrays.asList("1,401", "400", "115", "43", "64"),
                StoreScreens.texts(device, "rating_card_rating_bar", "rating_item_rating_count"));

        // scrollTo drags the scrolling views half a height at a time. It has to run first because
        // swipe throws when review_layout is not found on screen.
        device.scrollTo("review_layout");
        device.swipe("review_layout", true);
        assertEquals("34,295", device.text("rating_view_rating_count"));
        // The all-versions page sums the same way: 23,150 + 6,900 + 2,220 + 750 + 1,275 = 34,295.
        assertEquals(Arrays.asList("23,150", "6,900", "2,220", "750", "1,275"),
                StoreScreens.texts(device, "rating_card_rating_bar", "rating_item_rating_count"));

        device.choose("toolbar_spinner", "Ratings");
        assertEquals(RatingsActivity.class, device.top().getClass());
        assertEquals(Arrays.asList("Global", "United States", "United Kingdom", "Japan", "Germany"),
                StoreScreens.texts(device, "ratings_listview", "country_name_view"));
        // Global comes first, and its count is the sum of the countries: 1,258 + 410 + 215 + 140 =
        // 2,023. The countries follow from most to fewest ratings.
        assertEquals(Arrays.asList("2,023", "1,258", "410", "215", "140"),
                StoreScreens.texts(device, "ratings_listview", "review_count_view"));
        // Country averages keep one decimal, as with Japan's 4.2. The global average is weighted
        // by count and rounded to half stars.
        assertEquals(Arrays.asList("4.5", "4.5", "4.5", "4.2", "4.5"),
                StoreScreens.texts(device, "ratings_listview", "avg_rating_view"));

        // The two backs leave the ratings and details screens, returning to the search screen
        // whose field takes the new words.
        device.back();
        device.back();
        device.type("search_src_text", "budget");
        device.enter("search_src_text");
        device.tap("Pocket Budget");
        device.choose("toolbar_spinner", "Ratings");
        assertEquals(RatingsActivity.class, device.top().getClass());
        // find returns null when no visible view shows the text, so this asserts that the empty
        // message is on screen.
        assertNotNull(device.find("No results"));
    }
}

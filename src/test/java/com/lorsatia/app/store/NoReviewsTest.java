/*
 * Opens an app without reviews and checks the empty states: both review cards on the details
 * dashboard, a zero rating count, and the reviews screen chosen from the toolbar spinner.
 */
package com.lorsatia.app.store;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import device.Device;

/** An app nobody has reviewed: the details card and the reviews screen show their empty state. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoReviewsTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void noReviews() throws Exception {
        device = StoreScreens.openApp("trail", "Trail Finder");
        // Both review cards show their own empty message, the current version's card first.
        assertEquals(Arrays.asList("No reviews for the current version yet.", "No reviews for this app yet."),
                StoreScreens.texts(device, "review_layout", "empty_layout"));
        assertEquals("0", device.text("rating_view_rating_count"));

        device.choose("toolbar_spinner", "Reviews");
        assertEquals("No reviews for this app yet.", device.text("empty_view"));
        // No review item is in the view tree at all, so find returns null.
        assertEquals(null, device.find("review_item_title_text"));
    }
}

/*
 * Stops the API server before the reviews are requested, then checks the failure snackbar both on
 * the first load and after Retry.
 */
package com.lorsatia.app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import device.Device;

/** Reviews that can't be had (the service is gone) show the failure and offer to try again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewsUnreachableTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void reviewsUnreachable() throws Exception {
        device = StoreScreens.openApp("puzzle", "Puzzle Harbor");
        // With the server stopped, every request the reviews screen makes fails.
        device.server.stop();
        device.choose("toolbar_spinner", "Reviews");
        assertEquals("Couldn't load data\nCheck your network connection and try again.", device.text("snackbar_text"));
        // The failed load leaves no review rows on screen.
        assertNull(device.find("review_item_title_text"));

        // Retry is found by its text and asks again. Since the server is still down, the same
        // snackbar returns.
        device.tap("Retry");
        assertEquals("Couldn't load data\nCheck your network connection and try again.", device.text("snackbar_text"));
    }
}

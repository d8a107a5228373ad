/*
 * Signs in as a second user whose plan lacks translation, opens the same app as the details test
 * and switches to its reviews.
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

/** A user whose plan has no review translation reads the reviews without the Translate action. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoTranslationTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void noTranslation() throws Exception {
        // This form of openApp takes the credentials before the search term and the app name.
        device = StoreScreens.openApp("ben@example.com", "harbor-17", "puzzle", "Puzzle Harbor");
        device.choose("toolbar_spinner", "Reviews");
        // A review is present, so the missing Translate view below is not just an effect of an
        // empty list.
        assertEquals("Sehr entspannend", device.text("review_item_title_text"));
        assertNull(device.find("review_item_translate"));
    }
}

/*
 * Checks that an insights bookmark lasts and can be removed. The test signs in, opens insights,
 * dismisses the offer, and confirms the Bookmarks list is empty. It then bookmarks a post from
 * Latest and restarts. After reopening insights, the post must be in Bookmarks with its toggle
 * checked. Removing it there must empty the list and clear the toggle in Latest.
 */
package com.lorsatia.app.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * A post bookmarked from its card shows in the bookmarks list, still after a restart; removing
 * the bookmark there empties the list and clears the card.
 */
@RunWith(RobolectricTestRunner.class)
public class InsightsBookmarkTest {
    private Device device;

    @Before
    public void start() throws Exception {
        device = Device.start();
    }

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void bookmarkAndRemoveIt() {
        InsightsSteps.signInAndOpenInsights(device);
        device.tap("Not Now");
        device.tap("Bookmarks");
        assertEquals("No Bookmarks Yet", device.text("empty_title"));

        device.tap("Latest");
        device.tap("insights_bookmark_button");
        assertEquals("Added to bookmarks", device.text("snackbar_text"));

        // The restart falls between adding the bookmark and listing it, so the list must come from
        // saved state.
        device.restart();
        // After the restart only openInsights is called, with no sign-in and no Not Now tap.
        InsightsSteps.openInsights(device);
        device.tap("Bookmarks");
        assertEquals("Top 10 Stories of the Week", device.text("insights_title_text"));
        assertTrue(InsightsSteps.bookmarkOf(device, "Top 10 Stories of the Week").isChecked());

        // This is the toggle on the only bookmarked post, so tapping it removes that bookmark.
        device.tap("insights_bookmark_button");
        assertEquals("Removed from bookmarks", device.text("snackbar_text"));
        assertEquals("No Bookmarks Yet", device.text("empty_title"));
        device.tap("Latest");
        // Latest must show the same post unchecked, so the removal also reached the card.
        assertFalse(InsightsSteps.bookmarkOf(device, "Top 10 Stories of the Week").isChecked());
    }
}

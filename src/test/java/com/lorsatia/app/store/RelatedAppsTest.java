/*
 * Taps the store icon on an app's details to open the dialog of the same app in other stores. It
 * then follows the Google Play row to that app's details and returns to check the original store.
 */
package com.lorsatia.app.store;

import static org.junit.Assert.assertEquals;

import com.lorsatia.app.application.storestates.details.view.DetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import device.Device;

/**
 * An app's related apps (DNA): its store icon lists the same app in the other stores, and picking
 * the Google Play one opens that app's details.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RelatedAppsTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void relatedApps() throws Exception {
        device = StoreScreens.openApp("puzzle", "Puzzle Harbor");
        // While a dialog is showing, find and texts read from the dialog's window, not from the
        // activity.
        device.tap("header_accessories");
        assertEquals("This app in other stores", device.text("alertTitle"));
        // The first row's count matches this app's all-versions total of 34,295 ratings.
        assertEquals(Arrays.asList("34,295 ratings", "29,500 ratings"), StoreScreens.texts(device, "recycler_view", "line2_info"));

        device.tap("29,500 ratings");
        assertEquals(DetailsActivity.class, device.top().getClass());
        // Swiping left moves the view pager to its second page. Pages wholly off the window are
        // skipped by find, so only the shown page is read.
        device.swipe("view_pager", true);
        assertEquals("Google Play", device.text("link_text"));
        assertEquals("3.2.0", device.text("details_current_version_text"));
        // Back finishes the Google Play details, and the original details screen resumes.
        device.back();
        device.swipe("view_pager", true);
        assertEquals("App Store", device.text("details_store_text"));
    }
}

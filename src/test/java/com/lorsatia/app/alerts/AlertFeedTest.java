/*
 * Signs in, opens the alert feed, and checks the feed's order, its paging and the screen an event
 * opens, all through the text on screen. The Device is created inside the test by the shared
 * Alerts helper rather than in a @Before method. Expected sentences are built with Days relative
 * to today, so they match only while the served events are dated relative to today as well.
 */
package com.lorsatia.app.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorsatia.app.application.storestates.details.view.DetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import device.Days;
import device.Device;

/**
 * The alert feed: Ana's events newest first (a rank chart first), the next page loaded at the
 * end, and an event that opens the app it names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlertFeedTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void feedNewestFirstLoadsMoreAndOpensTheApp() throws Exception {
        device = Alerts.signedIn();
        Alerts.openFeed(device);
        // Closes the overlay shown on the first feed visit, so that the feed itself can be read.
        device.tap("new_feature_close_image");
        assertEquals("Puzzle Harbor", device.text("title"));
        // Worked example: the newest event is one day old and is compared with the week before it,
        // so the two dates are Days.ago(1) and Days.ago(8), both in "MMM d, yyyy" form.
        assertEquals("Rank rose 58% to 5 on " + Days.format(Days.ago(1), "MMM d, yyyy") + ", compared with the prior week ("
                + Days.format(Days.ago(8), "MMM d, yyyy") + ").", device.text("content_text"));

        // This event is ten days old and is compared with day 17. It is not on the first page, so
        // it appears only after more of the feed has loaded.
        String oldest = "Rank changed from 90 to 31 on " + Days.format(Days.ago(10), "MMM d, yyyy") + ", compared with the prior week ("
                + Days.format(Days.ago(17), "MMM d, yyyy") + ").";
        // Passing up=true drags toward older items. scrollFeedTo stops after 40 drags without
        // failing, so the assertNotNull below is the check that fails if paging breaks.
        Alerts.scrollFeedTo(device, oldest, true);
        assertNotNull(device.find(oldest));

        // Passing up=false drags back toward the newer items, where the version-change event is.
        Alerts.scrollFeedTo(device, "The price changed in a recent update.", false);
        device.tap("The price changed in a recent update.");
        assertEquals(DetailsActivity.class, device.top().getClass());
        assertEquals("Star Courier", device.text("header_title"));
    }
}

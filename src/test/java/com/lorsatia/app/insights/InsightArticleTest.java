/*
 * Opens an insights article and checks its page and actions. The test signs in and opens insights
 * through InsightsSteps, dismisses the notification offer, and opens an article. It checks the web
 * view's loaded address, then bookmarks the article and checks the snackbar. Sharing must hand the
 * system a chooser whose inner text ends with the address. After going back, the post's card must
 * show its bookmark checked.
 */
package com.lorsatia.app.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lorsatia.app.R;
import com.lorsatia.app.application.insights.view.InsightArticleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * An article opens from its card and shows its page; its menu bookmarks it (the card then shows
 * it bookmarked) and shares its title and address.
 */
@RunWith(RobolectricTestRunner.class)
public class InsightArticleTest {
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
    public void articleWithItsActions() {
        InsightsSteps.signInAndOpenInsights(device);
        // The first visit to insights shows a notification offer; Not Now closes it before a post
        // is tapped.
        device.tap("Not Now");
        device.tap("Puzzle Games: The Year in Review");

        assertEquals(InsightArticleActivity.class, device.top().getClass());
        WebView page = device.top().findViewById(R.id.web_view);
        // The Robolectric shadow of the WebView records the last URL it was asked to load, and the
        // test compares against that.
        assertEquals("https://www.insights-portal.example/en/insights/games/puzzle-games-year-in-review/",
                shadowOf(page).getLastLoadedUrl());
        assertNotNull(device.find("menu_item_share"));

        device.tap("menu_item_bookmark");
        assertEquals("Added to bookmarks", device.text("snackbar_text"));

        device.tap("menu_item_share");
        // Only the newest intent handed to the system is examined, since it is the one the share
        // tap produced.
        Intent shared = device.handedToSystem.get(device.handedToSystem.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, shared.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT; only the end of its text is
        // compared, so the title before the address is not checked.
        Intent share = shared.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://www.insights-portal.example/en/insights/games/puzzle-games-year-in-review/"));

        device.back();
        // Back on the list, the article's card must show the bookmark made inside the article.
        assertTrue(InsightsSteps.bookmarkOf(device, "Puzzle Games: The Year in Review").isChecked());
    }
}

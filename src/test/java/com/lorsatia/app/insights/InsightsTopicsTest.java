/*
 * Walks one signed-in account through the insights tab in a single run: onboarding, latest posts
 * paged by scrolling, editor's picks, a topic filter and a restart. Every step uses the same
 * Device, so each one starts from where the previous one left the screen. After the restart,
 * Insights must open on MainActivity with the topic chosen earlier still selected.
 */
package com.lorsatia.app.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorsatia.app.application.insights.view.InsightsOnboardingActivity;
import com.lorsatia.app.application.starter.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * The insights tab: the first visit shows the onboarding, then the latest posts (newest first,
 * paged as the list scrolls), the editor's picks and the posts of one topic; the next visit goes
 * straight to the posts.
 */
@RunWith(RobolectricTestRunner.class)
public class InsightsTopicsTest {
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
    public void topicsWithTheirPosts() {
        InsightsSteps.signInAndOpenInsights(device);
        assertEquals(InsightsOnboardingActivity.class, device.top().getClass());
        device.tap("Not Now");

        assertEquals("All Topics", device.text("top_chart_filter_text"));
        assertEquals("Top 10 Stories of the Week", device.text("insights_title_text"));
        // Six scrolls are what this run uses to load further pages until a post beyond the first
        // page appears.
        for (int i = 0; i < 6; i++) device.scroll("recycler_view", true);
        assertTrue(device.screen().contains("\"Productivity Apps at Work\""));

        device.tap("Editor's Picks");
        device.scroll("recycler_view", true);
        String picks = device.screen();
        // One post inside the picks and one left out of them show that a separate list is
        // displayed, not the latest posts again.
        assertTrue(picks.contains("\"Retention Tactics That Work\""));
        assertFalse(picks.contains("\"Subscription Pricing in Europe\""));

        // Going back to Latest first means the topic filter applies to that list.
        device.tap("Latest");
        device.tap("filter_menu_item");
        device.tap("Games");
        assertEquals("Games", device.text("top_chart_filter_text"));
        assertEquals("Puzzle Games: The Year in Review", device.text("insights_title_text"));
        assertTrue(device.screen().contains("\"Action Games in Asia\""));

        // The restart keeps what was stored, so the onboarding already seen and the Games topic
        // both carry over.
        device.restart();
        InsightsSteps.openInsights(device);
        assertEquals(MainActivity.class, device.top().getClass());
        assertEquals("Games", device.text("top_chart_filter_text"));
    }
}

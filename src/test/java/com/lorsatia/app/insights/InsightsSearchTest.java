/*
 * Signs in, closes the insights onboarding and runs two searches through the toolbar search field.
 * A query whose two words both appear in one post shows that post's title and leaves the others
 * out. A query with one unmatched word shows no titles and the empty message instead.
 */
package com.lorsatia.app.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/** Searching posts by words lists the posts that have all of them; no match shows the empty state. */
@RunWith(RobolectricTestRunner.class)
public class InsightsSearchTest {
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
    public void searchByWords() {
        InsightsSteps.signInAndOpenInsights(device);
        // Closes the onboarding of the first visit so the list and its search action are
        // reachable.
        device.tap("Not Now");
        device.tap("action_bar_search");

        device.type("search_src_text", "puzzle daily");
        device.enter("search_src_text");
        assertEquals("Puzzle Games: The Year in Review", device.text("insights_title_text"));
        // The quotes match how screen() writes a view's text, so the check is on a whole title,
        // not part of another one.
        assertFalse(device.screen().contains("\"Top 10 Stories of the Week\""));
        assertNull(device.find("search_empty_view"));

        // Typing replaces the earlier query. One unmatched word, "zebra", is enough to empty the
        // results.
        device.type("search_src_text", "puzzle zebra");
        device.enter("search_src_text");
        assertNull(device.find("insights_title_text"));
        assertNotNull(device.find("No articles match your search."));
    }
}

package com.lorsatia.app.home;

import static org.junit.Assert.assertEquals;

import com.lorsatia.app.application.intelligence.view.IntRequestDemoActivity;
import com.lorsatia.app.application.starter.view.MainActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * Ben has saved no cards and has no market intelligence: he gets the default cards (the top chart
 * in his own country) and, instead of the intelligence cards, an upsell card whose button asks for
 * a demo; the floating menu's intelligence entries open nothing for him.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFreeUserTest {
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
    public void freeUserGetsDefaultCardsAndTheUpsell() {
        device.signIn("ben@example.com", "harbor-17");
        device.waitFor("Top Charts");
        assertEquals(Arrays.asList("Top Charts", "Insights", "Favorites"), device.readList("recycler_view", "title_text"));
        assertEquals("All Categories, Free, iPhone, United Kingdom", device.text("second_line_text"));

        device.tap("fab_menu_button");
        device.tap("top_apps_button");
        device.tap("fab_menu_button");
        device.tap("top_usage_button");
        device.tap("fab_menu_button");
        device.tap("top_publisher_button");
        assertEquals(MainActivity.class, device.top().getClass());

        device.reveal("Upgrade");
        device.tap("Upgrade");
        assertEquals(IntRequestDemoActivity.class, device.top().getClass());
    }
}

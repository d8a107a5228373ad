package com.lorsatia.app.home;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import device.Device;

/**
 * In the home screen's edit mode a card is dragged above another and one is swiped away; leaving
 * the mode saves the cards, and the next start shows them so. Ana's saved cards hold one of a type
 * this version does not show (before the top charts card), so the moves must count shown cards.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeEditCardsTest {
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
    public void cardsMovedAndRemovedInEditModeStaySoAfterRestart() {
        device.signIn("ana@example.com", "sunflower-42");
        device.waitFor("Connections Summary");
        assertEquals(Arrays.asList("Connections Summary", "Top Charts", "Insights", "Favorites", "Connect Your Apps",
                "Top Apps", "Top Apps by Usage", "Top Publishers", "Alert Feed"), device.readList("recycler_view", "title_text"));

        device.menu("Edit");
        device.drag(device.near("Favorites", "drag_button"), device.find("Insights"));
        device.swipe("Top Charts", true);
        device.letTimePass(1000);
        device.tap("action_mode_close_button");

        device.restart();
        device.waitFor("Connections Summary");
        assertEquals(Arrays.asList("Connections Summary", "Favorites", "Insights", "Connect Your Apps",
                "Top Apps", "Top Apps by Usage", "Top Publishers", "Alert Feed"), device.readList("recycler_view", "title_text"));
    }
}

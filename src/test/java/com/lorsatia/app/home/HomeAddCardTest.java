package com.lorsatia.app.home;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import device.Device;

/**
 * A card is added from the floating menu: the top charts entry opens its filter, and leaving the
 * filter adds a top charts card with that choice at the end; the next start shows it there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeAddCardTest {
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
    public void cardAddedFromTheMenuStaysAfterRestart() {
        device.signIn("ana@example.com", "sunflower-42");
        device.waitFor("Connections Summary");

        device.tap("fab_menu_button");
        device.tap("top_chart_button");
        device.tap("Google Play");
        device.back();

        device.restart();
        device.waitFor("Connections Summary");
        assertEquals(Arrays.asList("Connections Summary", "Top Charts", "Insights", "Favorites", "Connect Your Apps",
                "Top Apps", "Top Apps by Usage", "Top Publishers", "Alert Feed", "Top Charts"),
                device.readList("recycler_view", "title_text"));
        List<String> lines = device.readList("recycler_view", "second_line_text");
        assertEquals("All Categories, Free, United States", lines.get(lines.size() - 1));
    }
}

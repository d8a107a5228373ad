package com.lorsatia.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import device.Device;

/**
 * Signed in, the home screen's cards show Ana's data as the server answers it: her connections'
 * summary, the top chart she chose for the card, insights posts, her favourite apps, her connected
 * apps and the intelligence top lists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeCardsTest {
    private Device device;

    @Before
    public void start() throws Exception {
        device = Device.start();
    }

    @After
    public void stop() {
        device.stop();
    }

    private String shown(String card, String id) {
        return ((TextView) device.near(card, id)).getText().toString();
    }

    @Test
    public void eachCardShowsTheAccountsData() {
        device.signIn("ana@example.com", "sunflower-42");
        device.waitFor("Connections Summary");

        assertEquals("2 App Store - 2 Google Play", shown("Connections Summary", "second_line_text"));
        assertNotEquals("", shown("Connections Summary", "value_text"));
        assertEquals("Games, Free, iPhone, United States", shown("Top Charts", "second_line_text"));
        assertEquals("1", shown("Top Charts", "rank"));
        assertNotEquals("", shown("Insights", "insights_title_text"));
        assertEquals("4 Apps", shown("Favorites", "second_line_text"));
        assertEquals("1", shown("Connect Your Apps", "position_text"));
        assertEquals("1", shown("Top Apps", "rank"));
        assertEquals("1", shown("Top Apps by Usage", "rank"));
        assertEquals("1", shown("Top Publishers", "rank"));
    }
}

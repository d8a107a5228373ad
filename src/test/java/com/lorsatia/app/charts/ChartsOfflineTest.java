/*
 * Signs in and opens the top charts, then stops the Device's server so that later requests fail,
 * and checks how the chart screen reports each failure. The server is stopped only after the chart
 * has loaded, so the row to slide aside is already on screen.
 */
package com.lorsatia.app.charts;

import static org.junit.Assert.assertEquals;

import com.lorsatia.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * With the server out of reach, following an app from a chart reports that it failed, and a
 * chart that can't load offers to try again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartsOfflineTest {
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
    public void followAndChartFailWithoutTheServer() {
        device.signIn("ana@example.com", "sunflower-42");
        device.tapIcon("Open navigation menu");
        device.touch("draw_top_charts_item");
        // Waiting for the filter summary means the chart has loaded; only then is the server cut
        // off.
        device.waitFor("filter_text_line_2");
        device.server.stop();

        device.swipe("Puzzle Harbor", true);
        device.tap("follow_button");
        assertEquals(device.top().getString(R.string.favorite_add_failed), device.text("snackbar_text"));

        device.tap("filter_menu_item");
        device.touch("Paid");
        device.back();
        // The filter summary changes to Paid even though the chart cannot load, and the snackbar
        // offers a retry.
        assertEquals("All Categories, Paid, iPhone, United States", device.text("filter_text_line_2"));
        assertEquals(device.top().getString(R.string.retry), device.text("snackbar_action"));
    }
}

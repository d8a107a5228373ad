package com.lorsatia.app.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorsatia.app.application.alert.view.CreateAlertActivity;
import com.lorsatia.app.application.alert.view.MarketAlertConditionEditActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import device.Device;

/**
 * A market alert created from the top apps list: its condition edited, its chart and countries
 * picked, saved; the new alert is in the settings list, also after a restart. (The top apps list
 * and the countries come from the intelligence area's stand-in.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateMarketAlertTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void marketAlertCreatedAndKept() throws Exception {
        device = Alerts.signedIn();
        device.tap("Open navigation menu");
        device.tap("draw_top_apps_item");
        device.menu("create_market_alert");
        assertEquals(CreateAlertActivity.class, device.top().getClass());

        device.tap("alert_condition_item");
        assertEquals(MarketAlertConditionEditActivity.class, device.top().getClass());
        device.tap("rank_position");
        device.tap("Top 10");
        device.back();
        device.tap("alert_feed_item");
        device.tap("Grossing");
        device.tap("alert_country_item");
        device.tap("United Kingdom");
        device.back();
        assertNotNull(device.find("Top 10"));
        assertNotNull(device.find("Grossing"));
        assertNotNull(device.find("US, GB"));
        device.tap("Save");
        String name = "App Store Top 10 All Categories";
        assertEquals("Alert \"" + name + "\" created", device.text("snackbar_text"));

        device.restart();
        Alerts.openFeed(device);
        device.tap("new_feature_close_image");
        Alerts.openSettings(device);
        for (int i = 0; i < 5 && device.find(name) == null; i++) device.scroll("alerts_container", true);
        assertNotNull(device.find(name));
    }
}

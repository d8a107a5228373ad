package com.lorsatia.app.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lorsatia.app.application.analytics.view.SalesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * An app's sales (Puzzle Harbor on iOS): the totals of the stand-in's daily series for the 30 days
 * up to the last sales day, then for the last 7 days once the filter says so, with the change
 * against the 7 days before, and its in-app products by downloads and by revenue.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesTest {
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
    public void productSales() {
        device.signIn("ana@example.com", "sunflower-42");
        device.tap("Open navigation menu");
        device.tap("Connections");
        device.tap("Reyes Games iOS");
        device.tap("account_title");
        device.tap("Puzzle Harbor");
        assertEquals(SalesActivity.class, device.top().getClass());
        assertEquals("138,386", device.text("idFigureMainNumber"));
        assertNotNull(device.find("$ 11,157.15"));
        assertNotNull(device.find("66,929"));

        device.tap("Filter");
        device.tap("Last 7 Days");
        device.tap("Close");
        assertEquals("Last 7 Days", device.text("sales_chart_title_text"));
        assertEquals("31,698", device.text("idFigureMainNumber"));
        assertEquals("-1%", device.text("idFigureChangeRate"));
        assertNotNull(device.find("$ 2,529.9"));
        assertNotNull(device.find("15,617"));
        // in-app products, by downloads: this week against the week before (188 against 197)
        assertEquals("Pouch of Coins", device.text("item_title_text"));
        assertEquals("759", device.text("total_text"));
        assertNotNull(device.find("-5%"));

        device.tap("sales_revenues_item");
        assertNotNull(device.find("sales_revenue_chart"));
        assertNull(device.find("sales_downloads_chart"));
        assertEquals("Chest of Coins", device.text("item_title_text"));
        assertEquals("$938.12", device.text("total_text"));
    }
}

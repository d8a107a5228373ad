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

import device.Days;
import device.Device;

/**
 * An app's sales (Puzzle Harbor on iOS): the figures of the stand-in's daily series for the last
 * sales day (the title's day, not the 30 days its chart shows), then the totals for the last 7 days
 * once the filter says so, with the change against the 7 days before, and its in-app products by
 * downloads and by revenue.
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
        assertEquals(Days.format(Days.ago(2), "MMM d, yyyy"), device.text("sales_chart_title_text"));
        assertEquals("4,161", device.text("idFigureMainNumber"));
        assertEquals("-21%", device.text("idFigureChangeRate"));
        assertNotNull(device.find("$ 325.02"));
        assertNotNull(device.find("2,174"));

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

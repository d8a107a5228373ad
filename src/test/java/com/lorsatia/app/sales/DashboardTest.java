/*
 * Drives the app from the drawer to one account's dashboard and checks its figures twice: first
 * for the default day, then after the filter changes both the range and the country. Each test
 * gets its own device from start and stops it in stop.
 */
package com.lorsatia.app.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Days;
import device.Device;

/**
 * The account dashboard (Reyes Games Android): the last sales day against the day before, then the
 * last 30 days in France against the 30 days before, as the filter asks.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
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
    public void dashboard() {
        device.signIn("ana@example.com", "sunflower-42");
        device.tap("Open navigation menu");
        device.tap("Connections");
        device.tap("Reyes Games Android");
        // The focus date is two days back, so the default view is the day before yesterday, not
        // today.
        assertEquals(Days.format(Days.ago(2), "EEEE, MMMM d, yyyy"), device.text("idChartFocusDate"));
        assertEquals("8,244", device.text("idFigureMainNumber"));
        assertEquals("-18%", device.text("idFigureChangeRate"));
        assertNotNull(device.find("$ 455.84"));

        device.tap("Filter");
        device.tap("Last 30 Days");
        // The country goes from United States to France before Close, and the checks below expect
        // France's header and its 30-day totals.
        device.tap("United States");
        device.tap("France");
        device.tap("Close");
        assertEquals("France", device.text("header_info_line1"));
        assertEquals("Last 30 Days", device.text("idChartFocusDate"));
        assertEquals("15,858", device.text("idFigureMainNumber"));
        assertEquals("+4%", device.text("idFigureChangeRate"));
        assertNotNull(device.find("$ 868.96"));

        // Tapping the revenue figure brings up the revenue chart.
        device.tap("idFigureRevenue");
        assertNotNull(device.find("sales_revenue_chart"));
    }
}

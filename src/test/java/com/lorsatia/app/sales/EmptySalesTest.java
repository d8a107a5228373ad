package com.lorsatia.app.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * A range with no sales: ben's app sells in no French store, so his dashboard for France shows
 * nothing to count or compare, in pounds, and so does the app list.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptySalesTest {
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
    public void noSales() {
        device.signIn("ben@example.com", "harbor-17");
        device.tap("Open navigation menu");
        device.tap("Connections");
        device.tap("Okafor Apps");
        device.tap("Filter");
        device.tap("Last 30 Days");
        device.tap("United Kingdom");
        device.tap("France");
        device.tap("Close");
        assertEquals("0", device.text("idFigureMainNumber"));
        assertNotNull(device.find("£ 0"));
        assertEquals("No earlier data to compare", device.text("idFigureChangeDue"));

        device.tap("account_title");
        assertNotNull(device.find("Downloads: 0 (N/A)"));
    }
}

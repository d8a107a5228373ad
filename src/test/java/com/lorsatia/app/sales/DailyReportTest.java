package com.lorsatia.app.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorsatia.app.application.analytics.view.SalesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Days;
import device.Device;

/**
 * The daily report summed from the stand-in's sales: the latest one (all of ana's apps on the last
 * sales day), its last 7 days, an earlier report picked from the list, and an app's card opening
 * that app's sales for the card's 7 days.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {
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
    public void dailyReport() {
        device.signIn("ana@example.com", "sunflower-42");
        device.tapIcon("Open navigation menu");
        device.touch("draw_daily_report_item");
        assertNotNull(device.find(Days.format(Days.ago(2), "MMM d, yyyy")));
        assertEquals("13,026", device.text("download_data"));
        assertNotNull(device.find("$ 1,096.22"));

        device.tap("Earlier Reports");
        device.tap(Days.ago(6).toString());
        assertNotNull(device.find(Days.format(Days.ago(6), "MMM d, yyyy")));
        assertEquals("12,577", device.text("download_data"));

        device.tap("Last 7 Days");
        assertEquals("97,506", device.text("download_data"));
        device.tap("product_sales_layout");
        assertEquals(SalesActivity.class, device.top().getClass());
        assertEquals(Days.range(Days.ago(12), Days.ago(6)), device.text("sales_chart_title_text"));
    }
}

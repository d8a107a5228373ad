package com.lorsatia.app.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Checkable;

import com.lorsatia.app.application.analytics.view.SalesActivity;
import com.lorsatia.app.framework.filter.view.CountryPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * An app's sales in one country (Puzzle Harbor on iOS): all countries at first, as the header
 * says; the filter's country row shows the choice and opens the country picker, and France,
 * chosen there, narrows the figures and shows in the header and, ticked, in the picker.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesCountryTest {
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
    public void salesOfOneCountry() {
        device.signIn("ana@example.com", "sunflower-42");
        device.tap("Open navigation menu");
        device.tap("Connections");
        device.tap("Reyes Games iOS");
        device.tap("account_title");
        device.tap("Puzzle Harbor");
        assertEquals(SalesActivity.class, device.top().getClass());
        assertEquals("All Countries", device.text("header_info_line2"));
        assertEquals("4,161", device.text("idFigureMainNumber"));

        device.tap("Filter");
        device.tap("United States");
        assertEquals(CountryPickerActivity.class, device.top().getClass());
        device.tap("France");
        device.tap("Close");
        assertEquals("France", device.text("header_info_line2"));
        assertEquals("311", device.text("idFigureMainNumber"));

        device.tap("Filter");
        device.tap("France");
        assertTrue(((Checkable) device.find("France").getParent()).isChecked());
    }
}

package com.lorsatia.app.intel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorsatia.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * The access request refused by the server (an address that is no email): the form says it could
 * not be sent and stays, with its button enabled again.
 */
@RunWith(RobolectricTestRunner.class)
public class LeadRefusedTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void refusedLead() throws Exception {
        device = Steps.signedIn("ben@example.com", "harbor-17");
        Steps.open(device, "draw_top_apps_item");
        device.tap("pay_wall_button");
        device.type("first_name", "Ben");
        device.type("last_name", "Okafor");
        device.type("email", "ben at okafor");
        device.type("company", "Okafor Apps");
        device.type("phone", "ben.okafor");
        device.tap("int_request_demo_submit");
        assertEquals(device.top().getString(R.string.int_request_demo_failed), device.text("snackbar_text"));
        assertTrue(device.find("int_request_demo_submit").isEnabled());
        assertNull(device.find("int_request_demo_sent"));
    }
}

package com.lorsatia.app.intel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.lorsatia.app.R;
import com.lorsatia.app.application.intelligence.view.IntPayWallActivity2;
import com.lorsatia.app.application.intelligence.view.IntRequestDemoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * An account without intelligence (a free user) picks Top Apps: the paywall shows the message the
 * code resolves for it; its button opens the access request form (the contact form), which is not
 * sent while a field is empty (each empty field shows its error) and, filled in, is sent and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class PaywallLeadTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void paywallAndLead() throws Exception {
        device = Steps.signedIn("ben@example.com", "harbor-17");
        Steps.open(device, "draw_top_apps_item");
        assertEquals(IntPayWallActivity2.class, device.top().getClass());
        assertEquals(device.top().getString(R.string.get_data_paywall_content_metric), device.text("pay_wall_content"));
        assertEquals(device.top().getString(R.string.get_data_paywall_button), device.text("pay_wall_button"));

        device.tap("pay_wall_button");
        assertEquals(IntRequestDemoActivity.class, device.top().getClass());
        assertEquals(device.top().getString(R.string.int_request_demo_skype_id), ((EditText) device.find("phone")).getHint().toString());
        device.type("first_name", "Ben");
        device.type("email", "ben@example.com");
        device.tap("int_request_demo_submit");
        String required = device.top().getString(R.string.int_request_demo_field_required);
        assertNull(((EditText) device.find("first_name")).getError());
        assertEquals(required, ((EditText) device.find("last_name")).getError().toString());
        assertEquals(required, ((EditText) device.find("company")).getError().toString());
        assertEquals(required, ((EditText) device.find("phone")).getError().toString());

        device.type("last_name", "Okafor");
        device.type("company", "Okafor Apps");
        device.type("phone", "ben.okafor");
        device.tap("int_request_demo_submit");
        assertEquals(device.top().getString(R.string.int_request_demo_sent), device.text("int_request_demo_sent"));
        assertNull(device.find("int_request_demo_submit"));
    }
}

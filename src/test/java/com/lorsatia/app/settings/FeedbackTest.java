/*
 * Sends feedback twice from one screen and checks each try on both sides: the toast the app shows
 * and the messages the server holds for the account. The blank try comes first, so the empty
 * server list shows that nothing went out before the real message.
 */
package com.lorsatia.app.settings;

import static org.junit.Assert.assertEquals;

import com.lorsatia.app.R;

import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * Feedback from the drawer's feedback screen: an empty message is refused with its message and
 * nothing is sent; a written one reaches the server, is thanked for, and the box is emptied.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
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
    public void sendFeedback() {
        Steps.signIn(device, "ana@example.com", "sunflower-42");
        Steps.open(device, "Feedback");
        // Three spaces count as empty, so blank input is refused just like no input.
        device.type("feedback_text", "   ");
        device.tap("feedback_send_button");
        assertEquals(device.top().getString(R.string.feedback_empty_message), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), stubs.server.SettingsEndpoints.feedback(device.server, "ana@example.com"));

        device.type("feedback_text", "Please add weekly charts.");
        device.tap("feedback_send_button");
        // The loop waits for the server to record the message, and settle lets the screen catch up
        // before the toast and the box are read.
        Steps.until(device, () -> !stubs.server.SettingsEndpoints.feedback(device.server, "ana@example.com").isEmpty());
        device.settle();
        // Exactly one stored message shows that the blank try left no entry.
        assertEquals(Arrays.asList("Please add weekly charts."), stubs.server.SettingsEndpoints.feedback(device.server, "ana@example.com"));
        assertEquals(device.top().getString(R.string.feedback_sent_message), ShadowToast.getTextOfLatestToast());
        assertEquals("", device.text("feedback_text"));
    }
}

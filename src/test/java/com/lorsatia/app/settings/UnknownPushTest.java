/*
 * Signs in, delivers three pushes that should each be dropped, and checks that the notification
 * list stays empty afterwards.
 */
package com.lorsatia.app.settings;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * Messages that GcmProcessService doesn't show: a kind it doesn't know, one without a payload, and
 * Leanplum's own (left to Leanplum); none posts a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class UnknownPushTest {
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
    public void unknownKindsShowNothing() {
        Steps.signIn(device, "ana@example.com", "sunflower-42");
        // The payload names a message type that matches none of the handled kinds.
        device.push(Map.of("payload", "{\"message_type\":\"survey\"}", "notification", "{\"title\":\"Survey\",\"body\":\"Tell us more\"}"));
        // There is no payload key at all, only the notification part.
        device.push(Map.of("notification", "{\"title\":\"Empty\",\"body\":\"No payload\"}"));
        // The kind is a known one, but the lp_message key marks the push as belonging to the
        // messaging library, so the app itself shows nothing.
        device.push(Map.of("lp_message", "Welcome back", "payload", "{\"message_type\":\"daily-report\"}",
                "notification", "{\"title\":\"Leanplum\",\"body\":\"Welcome back\"}"));
        // One check after all three pushes, so any of them posting a notification fails the test.
        assertEquals(Collections.emptyList(), device.notifications());
    }
}

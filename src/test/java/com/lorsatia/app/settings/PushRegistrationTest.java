package com.lorsatia.app.settings;

import static org.junit.Assert.assertEquals;

import com.lorsatia.app.application.starter.view.MainActivity;

import java.util.Arrays;
import java.util.List;

import stubs.server.SettingsEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * After sign-in the device's push token is registered with the server for the user; when the push
 * service gives the install a new token, the app registers that one at its next start.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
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
    public void tokenRegistered() {
        Steps.signIn(device, "ana@example.com", "sunflower-42");
        Steps.until(device, () -> !SettingsEndpoints.deviceTokens(device.server, "ana@example.com").isEmpty());
        List<String> tokens = SettingsEndpoints.deviceTokens(device.server, "ana@example.com");
        assertEquals(1, tokens.size());
        assertEquals(Arrays.asList("daily-report", "weekly-report", "alert-newsfeed", "insight-report"),
                SettingsEndpoints.messageTypes(device.server, "ana@example.com"));

        device.pushToken("token-after-rotation");
        device.restart();
        Steps.waitFor(device, MainActivity.class);
        Steps.until(device, () -> SettingsEndpoints.deviceTokens(device.server, "ana@example.com").size() == 2);
        assertEquals(Arrays.asList(tokens.get(0), "token-after-rotation"), SettingsEndpoints.deviceTokens(device.server, "ana@example.com"));
    }
}

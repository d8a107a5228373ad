/*
 * Signs in, waits until the stub server holds a device token for the user, then signs out from the
 * settings toolbar and waits until the server's token list for that user is empty again.
 */
package com.lorsatia.app.settings;

import static org.junit.Assert.assertEquals;

import com.lorsatia.app.application.starter.view.LoginActivity;

import java.util.Collections;

import stubs.server.SettingsEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/** Signing out deregisters the device: the server no longer holds it for the signed-out user. */
@RunWith(RobolectricTestRunner.class)
public class SignOutDeregistersTest {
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
    public void deviceDeregistered() {
        Steps.signIn(device, "ana@example.com", "sunflower-42");
        // Registration may still be running when sign-in returns, so the list is polled with
        // Steps.until before exactly one token is expected.
        Steps.until(device, () -> !SettingsEndpoints.deviceTokens(device.server, "ana@example.com").isEmpty());
        assertEquals(1, SettingsEndpoints.deviceTokens(device.server, "ana@example.com").size());

        Steps.open(device, "Settings");
        device.tap("toolbar_logout");
        // The first tap opens a confirmation; this one confirms it, where Cancel would keep the
        // user signed in.
        device.tap("Log Out");
        assertEquals(LoginActivity.class, device.top().getClass());
        // Deregistration is awaited the same way; until returns without failing, so it is the
        // assert below that fails if the list never empties.
        Steps.until(device, () -> SettingsEndpoints.deviceTokens(device.server, "ana@example.com").isEmpty());
        assertEquals(Collections.emptyList(), SettingsEndpoints.deviceTokens(device.server, "ana@example.com"));
    }
}

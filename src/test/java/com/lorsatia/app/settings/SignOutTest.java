package com.lorsatia.app.settings;

import static org.junit.Assert.assertEquals;

import com.lorsatia.app.application.starter.view.LoginActivity;
import com.lorsatia.app.application.starter.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * Signing out from the settings tab: cancel keeps the user in; log out clears the credentials and
 * shows the sign-in screen, and the next start is signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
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
    public void signOut() {
        Steps.signIn(device, "ana@example.com", "sunflower-42");
        Steps.open(device, "Settings");
        device.tap("toolbar_logout");
        device.tap("Cancel");
        assertEquals(MainActivity.class, device.top().getClass());

        device.tap("toolbar_logout");
        device.tap("Log Out");
        assertEquals(LoginActivity.class, device.top().getClass());

        device.restart();
        Steps.waitFor(device, LoginActivity.class);
        assertEquals(LoginActivity.class, device.top().getClass());
    }
}

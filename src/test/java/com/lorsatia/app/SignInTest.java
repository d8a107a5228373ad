package com.lorsatia.app;

import static org.junit.Assert.assertEquals;

import com.lorsatia.app.application.starter.view.LoginActivity;
import com.lorsatia.app.application.starter.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import device.Device;

/**
 * Signing in against the API stand-in: an empty password and a wrong one are refused with their
 * messages, the right one opens the main screen, and the next start is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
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
    public void signIn() {
        device.passOnboarding();
        device.type("email", "ana@example.com");
        device.enter("password");
        assertEquals(device.top().getString(R.string.error_invalid_password), ShadowToast.getTextOfLatestToast());

        device.type("password", "not-her-password");
        device.tap("sign_in_button");
        assertEquals(LoginActivity.class, device.top().getClass());
        assertEquals(device.top().getString(R.string.error_incorrect_password), device.text("snackbar_text"));
        assertEquals("", device.text("password"));

        device.type("password", "sunflower-42");
        device.tap("sign_in_button");
        assertEquals(MainActivity.class, device.top().getClass());

        device.restart();
        assertEquals(MainActivity.class, device.top().getClass());
    }
}

/*
 * Drives a fresh install through its first screens and checks which activity is on top at each
 * step. Each test gets a new Device in start() and stops it in stop(), so no sign-in or onboarding
 * state carries over from another test. The checks read only what is on screen.
 */
package com.lorsatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.lorsatia.app.application.starter.view.LoginActivity;
import com.lorsatia.app.application.starter.view.OnBoardingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/** The program's start on a fresh install: loading, the onboarding pages, then sign-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
    public void freshInstallShowsOnboardingThenSignIn() {
        // Nothing has run yet on this Device, so onboarding must be the first screen.
        assertEquals(OnBoardingActivity.class, device.top().getClass());
        device.passOnboarding();
        assertEquals(LoginActivity.class, device.top().getClass());
        assertNotNull(device.find("email"));
        assertNotNull(device.find("password"));
        // With both fields still empty, the sign-in button starts disabled.
        assertFalse(device.find("sign_in_button").isEnabled());
    }
}

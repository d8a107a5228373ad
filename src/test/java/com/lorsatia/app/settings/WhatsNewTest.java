package com.lorsatia.app.settings;

import static org.junit.Assert.assertEquals;

import com.lorsatia.app.application.starter.view.LoginActivity;
import com.lorsatia.app.application.starter.view.MainActivity;
import com.lorsatia.app.application.starter.view.TimelineNewFeatureActivity;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * What's new at the start: on an install that last showed an older what's-new version, signing in
 * shows the new-feature screen (the timeline one, as NewFeatureUtils picks it for a user with the
 * timeline); closing it opens the main screen, and the next start doesn't show it again.
 */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewTest {
    private Device device;

    @Before
    public void start() throws Exception {
        // The install's state after an earlier version of the app showed its what's new (16).
        RuntimeEnvironment.getApplication().getSharedPreferences("new_feature_preference", 0).edit()
                .putInt("VERSION_KEY", 16).commit();
        device = Device.start();
    }

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void shownOnceAfterSignIn() {
        assertEquals(LoginActivity.class, device.top().getClass());
        device.type("email", "ana@example.com");
        device.type("password", "sunflower-42");
        device.tap("sign_in_button");
        Steps.waitFor(device, TimelineNewFeatureActivity.class);
        assertEquals("Show Me a Timeline", device.text("check_button"));
        device.tap("new_feature_close_image");
        assertEquals(MainActivity.class, device.top().getClass());

        device.restart();
        Steps.waitFor(device, MainActivity.class);
        assertEquals(MainActivity.class, device.top().getClass());
    }
}

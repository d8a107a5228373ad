package com.lorsatia.app.settings;

import static org.junit.Assert.assertEquals;

import com.lorsatia.app.application.setting.view.CheckPasscodeActivity;
import com.lorsatia.app.application.starter.view.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * Five wrong passcodes on the lock screen sign the user out: the sign-in screen shows, and the
 * passcode is gone, so the next time the app comes back it doesn't ask for one.
 */
@RunWith(RobolectricTestRunner.class)
public class PasscodeAttemptsTest {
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
    public void fiveWrongPasscodesSignOut() {
        Steps.signIn(device, "ana@example.com", "sunflower-42");
        Steps.open(device, "Settings");
        device.tap("setting_passcode_item");
        device.keyIn("set_passcode_edit", "1357");
        device.keyIn("set_passcode_edit", "1357");
        device.leave();
        device.comeBack();
        for (int i = 4; i >= 1; i--) {
            device.keyIn("check_passcode_edit", "0000");
            assertEquals("Wrong passcode. " + i + (i == 1 ? " attempt" : " attempts") + " left before you are signed out.",
                    device.text("check_passcode_info_text_bottom"));
        }
        device.keyIn("check_passcode_edit", "0000");
        assertEquals(LoginActivity.class, device.top().getClass());

        device.leave();
        device.comeBack();
        assertEquals(LoginActivity.class, device.top().getClass());
    }
}

package com.lorsatia.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorsatia.app.R;
import com.lorsatia.app.application.setting.view.CheckPasscodeActivity;
import com.lorsatia.app.application.starter.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import device.Device;

/**
 * The passcode from the settings tab: a touch on the boxes gives them the focus; typed twice (a
 * mismatch starts again), then leaving the app and coming back, and the screen turning on, ask for
 * it; a wrong one is refused, the right one lets the user in; typing it on the passcode screen
 * turns it off.
 */
@RunWith(RobolectricTestRunner.class)
// screens open in touch mode, as on a phone (and in the start command)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasscodeTest {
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
    public void setCheckAndTurnOff() {
        Steps.signIn(device, "ana@example.com", "sunflower-42");
        Steps.open(device, "Settings");
        device.tap("setting_passcode_item");
        // a finger on the boxes gives them the keyboard's focus
        device.touch("set_passcode_edit");
        assertTrue(device.find("set_passcode_edit").isFocused());
        device.keyIn("set_passcode_edit", "1234");
        device.keyIn("set_passcode_edit", "5678");
        assertEquals(device.top().getString(R.string.passcode_set_screen_mismatch_text), device.text("set_passcode_info_text_bottom"));
        device.keyIn("set_passcode_edit", "1234");
        device.keyIn("set_passcode_edit", "1234");
        assertEquals(MainActivity.class, device.top().getClass());
        assertEquals("On", Steps.statusOf(device, "setting_passcode_item"));

        device.leave();
        device.comeBack();
        assertEquals(CheckPasscodeActivity.class, device.top().getClass());
        device.keyIn("check_passcode_edit", "4321");
        assertEquals(CheckPasscodeActivity.class, device.top().getClass());
        assertEquals("Wrong passcode. 4 attempts left before you are signed out.", device.text("check_passcode_info_text_bottom"));
        device.keyIn("check_passcode_edit", "1234");
        assertEquals(MainActivity.class, device.top().getClass());

        device.screenOffAndOn();
        assertEquals(CheckPasscodeActivity.class, device.top().getClass());
        device.keyIn("check_passcode_edit", "1234");

        device.tap("setting_passcode_item");
        device.keyIn("set_passcode_edit", "1234");
        assertEquals("Off", Steps.statusOf(device, "setting_passcode_item"));
        device.leave();
        device.comeBack();
        assertEquals(MainActivity.class, device.top().getClass());
    }
}

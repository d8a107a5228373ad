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

import device.Device;

/**
 * Fingerprint unlock on a device with a secure lock screen and an enrolled finger: it can't be
 * turned on before a passcode; with a passcode it is on, the lock screen offers it, another finger
 * is refused and the enrolled one lets the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class PasscodeFingerprintTest {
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
    public void fingerprintUnlocks() {
        device.enrollFingerprint();
        Steps.signIn(device, "ana@example.com", "sunflower-42");
        Steps.open(device, "Settings");
        device.tap("setting_passcode_item");
        device.tap("setting_touch_id_item");
        assertEquals(device.top().getString(R.string.fingerprint_enable_passcode_first), device.text("snackbar_text"));
        device.keyIn("set_passcode_edit", "2468");
        device.keyIn("set_passcode_edit", "2468");
        device.tap("setting_passcode_item");
        assertTrue(((android.widget.CompoundButton) device.find("setting_touch_id_switch")).isChecked());
        device.back();

        device.leave();
        device.comeBack();
        assertEquals(CheckPasscodeActivity.class, device.top().getClass());
        assertEquals(device.top().getString(R.string.check_passcode_touch_id_text), device.text("check_passcode_touch_id_text"));
        device.fingerprint(false);
        assertEquals(device.top().getString(R.string.check_passcode_fingerprint_failed_text), device.text("check_passcode_info_text_bottom"));
        device.fingerprint(true);
        assertEquals(MainActivity.class, device.top().getClass());
    }
}

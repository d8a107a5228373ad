package com.lorsatia.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.view.DashboardActivity;
import com.lorsatia.app.application.setting.view.FeedbackActivity;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * The review prompt: on an install used for more than a week with nine sessions in the last three
 * days, the tenth session (the app left and opened again, signed in) makes ReviewPromotionEngine
 * promote, the server says the promotion is on, and the account dashboard asks; "not really" then
 * "OK" opens the feedback screen, whose message is sent; the prompt doesn't come back.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewPromptTest {
    private Device device;

    @Before
    public void start() throws Exception {
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.US);
        StringBuilder sessions = new StringBuilder();
        for (int hoursAgo = 9; hoursAgo >= 1; hoursAgo--) {
            if (sessions.length() > 0) sessions.append('|');
            sessions.append(format.format(new Date(now - hoursAgo * 3_600_000L)));
        }
        // The install's record: this version first launched eight days ago, nine sessions since.
        RuntimeEnvironment.getApplication().getSharedPreferences("lorsatia_review_promotion", 0).edit()
                .putLong("first_launch_time", now - 8 * 86_400_000L)
                .putString("session_record", sessions.toString())
                .commit();
        device = Device.start();
    }

    @After
    public void stop() {
        device.stop();
    }

    private void openDashboard() {
        device.tap("Reyes Games iOS");
        Steps.waitFor(device, DashboardActivity.class);
        device.settle();
    }

    @Test
    public void promptAfterTenthSession() {
        Steps.signIn(device, "ana@example.com", "sunflower-42");
        device.leave();
        device.comeBack();
        Steps.open(device, "Connections");
        openDashboard();
        assertNotNull(device.find(device.top().getString(R.string.question_enjoying)));
        device.tap(device.top().getString(R.string.answer_enjoying_no));
        assertNotNull(device.find(device.top().getString(R.string.question_feedback)));
        device.tap(device.top().getString(R.string.answer_feedback_yes));
        assertEquals(FeedbackActivity.class, device.top().getClass());
        device.type("feedback_text", "The dashboard is slow to load.");
        device.tap("feedback_send_button");
        Steps.waitFor(device, DashboardActivity.class);
        assertEquals(Arrays.asList("The dashboard is slow to load."), stubs.server.SettingsEndpoints.feedback(device.server, "ana@example.com"));

        device.back();
        device.leave();
        device.comeBack();
        openDashboard();
        assertNull(device.find(device.top().getString(R.string.question_enjoying)));
    }
}

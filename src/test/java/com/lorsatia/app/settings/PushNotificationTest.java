package com.lorsatia.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import com.lorsatia.app.application.insights.view.InsightArticleActivity;
import com.lorsatia.app.application.starter.view.MainActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * Incoming pushes of the three kinds that GcmProcessService tells apart each show a notification
 * with the message's text, and a tap opens that kind's screen: an alert the alert feed, a daily
 * report the report, one insight report its article and several the insights list; the
 * notification then goes away.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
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
    public void notificationsOpenTheirScreens() {
        Steps.signIn(device, "ana@example.com", "sunflower-42");
        device.push(Map.of("payload", "{\"message_type\":\"alert-newsfeed\",\"score\":1765700000}",
                "notification", "{\"title\":\"Puzzle Harbor\",\"body\":\"Puzzle Harbor moved up 12 places in Games.\"}"));
        assertEquals(Arrays.asList("Puzzle Harbor: Puzzle Harbor moved up 12 places in Games."), device.notifications());
        device.tapNotification("Puzzle Harbor moved up 12 places in Games.");
        device.tap("new_feature_close_image"); // the alert feed's own intro, shown on its first opening
        assertEquals(MainActivity.class, device.top().getClass());
        assertEquals("Alert Feed", Steps.title(device));
        assertEquals(Collections.emptyList(), device.notifications());

        device.push(Map.of("payload", "{\"message_type\":\"daily-report\"}",
                "notification", "{\"title\":\"Daily report\",\"body\":\"Your report for Dec 14 is ready.\"}"));
        assertEquals(Arrays.asList("Daily report: Your report for Dec 14 is ready."), device.notifications());
        device.tapNotification("Daily report");
        assertTrue(Steps.title(device).startsWith("Daily Report"));

        // A report pushed while another is still unread opens its own article.
        device.push(Map.of("payload", "{\"message_type\":\"insight-report\",\"number_of_report\":1,\"url\":\"https://www.brightdash.example/insights/puzzle-games\"}",
                "notification", "{\"title\":\"New insight\",\"body\":\"Puzzle games in review\"}"));
        device.push(Map.of("payload", "{\"message_type\":\"insight-report\",\"number_of_report\":1,\"url\":\"https://www.brightdash.example/insights/holiday-games\"}",
                "notification", "{\"title\":\"New insight\",\"body\":\"Holiday games in review\"}"));
        device.tapNotification("Holiday games in review");
        assertEquals(InsightArticleActivity.class, device.top().getClass());
        assertEquals("https://www.brightdash.example/insights/holiday-games", device.top().getIntent().getStringExtra("com.lorsatia.app.URL_KEY"));
        device.back();

        device.push(Map.of("payload", "{\"message_type\":\"insight-report\",\"number_of_report\":3}",
                "notification", "{\"title\":\"New insights\",\"body\":\"3 new reports\"}"));
        device.tapNotification("3 new reports");
        device.tap("btn_not_now"); // the insights screen's own intro, shown on its first opening
        assertEquals("Insights", Steps.title(device));
    }
}

/*
 * Signs in, opens the settings tab from the drawer and taps each row in turn: two rows must push
 * their own settings screens, and three must open a web view whose last loaded address is compared
 * with a fixed string. Every row is left with Back, so the next tap starts from the settings tab
 * again.
 */
package com.lorsatia.app.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lorsatia.app.application.alert.view.AlertSettingListActivity;
import com.lorsatia.app.application.analytics.view.ReportSettingsActivity;
import com.lorsatia.app.framework.view.BaseWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * The settings tab's other rows: the daily report and alert settings open, and the version
 * history, terms and privacy pages open with the addresses the code builds (the web view here
 * fetches nothing).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    private Device device;

    @Before
    public void start() throws Exception {
        device = Device.start();
    }

    @After
    public void stop() {
        device.stop();
    }

    /**
     * Taps a row, checks that a web-view screen opened, reads the address Robolectric recorded for
     * it and goes back before returning it; callers rely on that Back to be on the settings tab
     * for their next row.
     */
    private String pageOf(String row) {
        device.tap(row);
        assertEquals(BaseWebViewActivity.class, device.top().getClass());
        // The shadow keeps the loadUrl argument and nothing is fetched, so asset paths and remote
        // addresses are compared as plain strings.
        String url = shadowOf((WebView) device.find("web_view")).getLastLoadedUrl();
        device.back();
        return url;
    }

    @Test
    public void rowsOpenTheirPages() {
        Steps.signIn(device, "ana@example.com", "sunflower-42");
        Steps.open(device, "Settings");
        device.tap("setting_analytics_report_item");
        assertEquals(ReportSettingsActivity.class, device.top().getClass());
        device.back();
        device.tap("setting_alert_item");
        assertEquals(AlertSettingListActivity.class, device.top().getClass());
        device.back();

        // In the language in effect here, the version history resolves to the English asset file
        // inside the app, while terms and privacy are remote pages with the language in their
        // path.
        assertEquals("file:///android_asset/release_notes/release_notes_en.html", pageOf("setting_version_history_item"));
        assertEquals("https://www.brightdash.example/en/legal/terms", pageOf("setting_term_item"));
        assertEquals("https://www.brightdash.example/en/legal/privacy", pageOf("setting_private_policy_item"));
    }
}

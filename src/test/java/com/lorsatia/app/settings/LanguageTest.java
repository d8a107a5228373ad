package com.lorsatia.app.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lorsatia.app.application.starter.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * Picking a language in the settings tab: the main screen opens again on the settings, which name
 * the language; the metadata names (countries, categories) and the addresses of the legal pages
 * follow it, and it stays picked at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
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
    public void pickGerman() {
        Steps.signIn(device, "ana@example.com", "sunflower-42");
        Steps.open(device, "Settings");
        assertEquals("English", Steps.statusOf(device, "setting_language_item"));
        device.tap("setting_language_item");
        device.touch("Deutsch");
        assertEquals(MainActivity.class, device.top().getClass());
        assertEquals("Deutsch", Steps.statusOf(device, "setting_language_item"));

        device.tap("setting_term_item");
        assertEquals("https://www.brightdash.example/de/legal/terms", shadowOf((WebView) device.find("web_view")).getLastLoadedUrl());
        device.back();

        Steps.open(device, "Top Charts");
        assertEquals("Alle Kategorien, Gratis, iPhone, Vereinigte Staaten", device.text("filter_text_line_2"));

        device.restart();
        Steps.waitFor(device, MainActivity.class);
        Steps.open(device, "Settings");
        assertEquals("Deutsch", Steps.statusOf(device, "setting_language_item"));
    }
}

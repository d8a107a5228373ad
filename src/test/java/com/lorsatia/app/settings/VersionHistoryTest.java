/*
 * Reads the installed version name once, then for each entry of LanguageUtils.SUPPORTED_LANGUAGES
 * switches the app's language from settings and opens the version history web view. It loads the
 * bundled asset behind that address and checks that the text contains the version name.
 */
package com.lorsatia.app.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.lorsatia.app.framework.utils.LanguageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import device.Device;

/**
 * Settings → Version History in each language that the language picker offers: the page it opens
 * is in the app, and it names this version.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionHistoryTest {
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
    public void pageInEachLanguage() throws Exception {
        Steps.signIn(device, "ana@example.com", "sunflower-42");
        Steps.open(device, "Settings");
        // The package manager is reached through a view's context, since the test holds no context
        // of its own.
        Context app = device.find("setting_version_history_item").getContext().getApplicationContext();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        for (LanguageUtils.LanguageOption language : LanguageUtils.SUPPORTED_LANGUAGES) {
            device.tap("setting_language_item");
            // Languages are picked by the display names the picker lists.
            device.touch(language.displayName);
            device.tap("setting_version_history_item");
            String url = shadowOf((WebView) device.find("web_view")).getLastLoadedUrl();
            String page;
            // Stripping the asset prefix turns the loaded address into a path that
            // AssetManager.open accepts; an address outside the assets fails here.
            try (InputStream in = app.getAssets().open(url.replace("file:///android_asset/", ""))) {
                page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // The message names the language and the address, so a failure shows which language
            // broke.
            assertTrue(language.displayName + ": " + url, page.contains(version));
            // Back returns to settings so that the next language can be chosen.
            device.back();
        }
    }
}

/*
 * Checks that the two links under the sign-in form each push a web-view screen whose loaded
 * address and Referer header match what the app builds, and that Back returns to the sign-in
 * screen. Each test gets its own device from start and releases it in stop; pagesOpen passes
 * onboarding first so that the sign-in screen and its links are on top.
 */
package com.lorsatia.app.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lorsatia.app.application.starter.view.LoginActivity;
import com.lorsatia.app.application.starter.view.RegisterActivity;
import com.lorsatia.app.framework.view.BaseWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * From the sign-in screen, "Create an account" and "Forgot your password?" open their web pages
 * at the addresses the code builds, with their referrers (the web view here fetches nothing).
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndResetPagesTest {
    /**
     * Created fresh before each test and stopped after it, so no state carries over between tests.
     */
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
    public void pagesOpen() {
        device.passOnboarding();
        device.tap("create_account_text");
        assertEquals(RegisterActivity.class, device.top().getClass());
        // The address and headers come from Robolectric's shadow of the web view, which records
        // the last loadUrl call rather than fetching anything.
        WebView page = (WebView) device.find("web_view");
        assertEquals("https://www.brightdash.example/account/register?branded-app=android&lang=en", shadowOf(page).getLastLoadedUrl());
        assertEquals("https://www.lorsatia.com/a", shadowOf(page).getLastAdditionalHttpHeaders().get("Referer"));
        device.back();
        // Back has to close only the web page and leave the sign-in screen on top, since the next
        // link is tapped there.
        assertEquals(LoginActivity.class, device.top().getClass());

        device.tap("forgot_password_text");
        assertEquals(BaseWebViewActivity.class, device.top().getClass());
        page = (WebView) device.find("web_view");
        assertEquals("https://www.brightdash.example/account/password-reset", shadowOf(page).getLastLoadedUrl());
        // The reset page opens in the plain BaseWebViewActivity rather than a screen of its own,
        // and its referer differs from the register page's.
        assertEquals("https://www.marketdata.example/a", shadowOf(page).getLastAdditionalHttpHeaders().get("Referer"));
        device.back();
        assertEquals(LoginActivity.class, device.top().getClass());
    }
}

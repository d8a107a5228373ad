/*
 * Hosts the account registration web page in a WebView and closes itself once registration is
 * complete. It overrides the base activity's toolbar, layout and page-load hooks. The page is
 * loaded with the current locale's language tag and a fixed Referer header. RegisterWebViewClient
 * shows the loading indicator while each page loads and catches the login deep link. Back presses
 * and the reload menu item both act on the same mWebView.
 */
package com.lorsatia.app.application.starter.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.LanguageUtils;
import com.lorsatia.app.framework.view.BaseWebViewActivity;

import account.WebUrls;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Web view activity for account registration
 */
public class RegisterActivity extends BaseWebViewActivity {

    /**
     * Shows the loading indicator for the length of each page load. It also turns the login deep
     * link into the end of this screen instead of a navigation.
     */
    private class RegisterWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the indicator when any load ends, including one started by the reload menu
            // item.
            showLoading(false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoading(true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The app's login link marks a completed registration
            if(url.startsWith("lorsatia-android://login/"))
            {
                // Records the completion, then closes the screen. Returning true stops the WebView
                // from trying to load the custom-scheme URL itself.
                AnalyticsTracker.trackCategoryAction(RegisterActivity.this, "Register", "Completed Registration");
                finish();
                return true;
            }
            // Every other URL gets the default handling, which lets the WebView load it.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        if (getSupportActionBar() != null) {
            // The title is set only when an action bar exists, so a theme without one does not
            // cause a null dereference.
            getSupportActionBar().setTitle(R.string.register_title);
        }
    }

    /**
     * Empty, so no theme is applied to the toolbar or splash view on this screen.
     */
    @Override
    protected void applyTheme(int theme, Toolbar toolbar, View splash) { }


    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_register);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void loadWebPage() {
        // Clears all stored cookies before loading, so the registration page starts without any
        // session left by earlier web content.
        CookieManager.getInstance().removeAllCookie();
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // JavaScript and DOM storage are enabled for the page's scripts.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Both overrides only call the default implementation, so alert and confirm dialogs behave
        // as in a plain WebChromeClient.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
        });
        mWebView.setWebViewClient(new RegisterWebViewClient());

        // The tag from LanguageUtils is appended to registerUrl with no separator. The Referer
        // header is sent only with this first request.
        final Locale locale = getResources().getConfiguration().locale;
        String strLocale = LanguageUtils.getLanguageTag(locale);
        final Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
        additionalHttpHeaders.put("Referer", "https://www.lorsatia.com/a");
        mWebView.loadUrl(WebUrls.getInstance().registerUrl + strLocale, additionalHttpHeaders);
    }

    @Override
    public void onBackPressed() {
        // A current URL containing "success" counts as a finished registration. Back then records
        // completion and closes, instead of stepping back into the form.
        if(mWebView.getUrl() != null && mWebView.getUrl().contains("success"))
        {
            AnalyticsTracker.trackCategoryAction(this, "Register", "Completed Registration");
            finish();
        }
        else if(mWebView.canGoBack())
        {
            // With history present, back steps through the WebView's pages. The activity closes
            // only when no earlier page remains.
            AnalyticsTracker.trackTap(this, "Register", "Back");
            mWebView.goBack();
        }
        else{
            AnalyticsTracker.trackTap(this, "Register", "Back");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The reload menu provides the refresh item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.reload, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Home is only tracked here. The item still reaches the superclass call at the end.
            case android.R.id.home:
                // analytics
                AnalyticsTracker.trackTap(this, "Register", "Back");
                break;
            case R.id.action_bar_refresh:
                // The indicator appears at once, and onPageFinished hides it when the reload
                // completes.
                showLoading(true);
                mWebView.reload();
                break;
            default:
                break;
        }

        // Every item, handled here or not, is also passed to the superclass, and that result is
        // returned.
        return super.onOptionsItemSelected(item);
    }
}

/*
 * A toolbar-topped activity that loads one URL, taken from intent extras or intent data, into a
 * web view and shows a loading bar while pages load. onCreate inflates the layout, binds views,
 * sets up the toolbar and then loads the page; the order matters because loading uses the bound
 * web view. Request headers are chosen per URL: an optional Referer, plus bearer authorization
 * only for HTTPS requests to one fixed reference host when a user token exists. A custom-scheme
 * navigation ends the activity and returns that URL as its result.
 */
package com.lorsatia.app.framework.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.model.UserInfo;
import com.lorsatia.app.framework.utils.LanguageUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseWebViewActivity extends BaseActivity {
    @Bind(R.id.web_view)
    protected WebView mWebView;

    @Bind(R.id.loading_progress_bar)
    protected LoadingProgressBar mLoadingBar;

    @Bind(R.id.toolbar)
    protected Toolbar mToolbar;

    protected String url;
    private boolean forceEnableJs = false;

    /**
     * Ties the loading bar to page start and finish, and treats a navigation to the custom scheme
     * as the end of the flow.
     */
    private class SsoWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            showLoading(true);

            Uri uri = Uri.parse(url);
            // When the page being opened uses the custom scheme, it is not shown: the full URL is
            // returned to the caller as RESULT_OK under the URL extra, the bar is hidden and the
            // activity closes.
            if ("com.lorsatia.sso".equals(uri.getScheme())) {

                Intent intent = new Intent();
                intent.putExtra("com.lorsatia.app.URL_KEY", url);
                setResult(Activity.RESULT_OK, intent);

                showLoading(false);
                finish();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            showLoading(false);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings(String url) {
        Uri targetUri = Uri.parse(url);
        Uri lorsatiaUri = Uri.parse("https://www.mobile-metrics.example");
        if ((targetUri.getHost() != null && targetUri.getHost().equals(lorsatiaUri.getHost())) || forceEnableJs) {
            mWebView.getSettings().setJavaScriptEnabled(true);
        } else {
            mWebView.getSettings().setJavaScriptEnabled(false);
        }

        // Use a mobile Chrome user agent
        mWebView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 6.0.1; " +
                "Build/MMB29P) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/47.0.2526.83 Mobile Safari/537.36");
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web view's history first and closes the activity only when there
        // is nothing to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before ButterKnife.bind, and binding must come before
        // loadWebPage, which dereferences mWebView.
        inflateLayout();

        LanguageUtils.applyUserLanguage(this);

        ButterKnife.bind(this);

        setupToolbar();

        loadWebPage();

        applyTheme(0,
                mToolbar, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // The home button finishes the activity but the item is still passed to the superclass, so
        // the return value comes from there.
        return super.onOptionsItemSelected(item);
    }

    protected WebViewClient createWebViewClient() {
        return new SsoWebViewClient();
    }

    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // An absent title extra reads as 0, which leaves the default title in place; otherwise
            // the value is used as a string resource id.
            int title = getIntent().getIntExtra("com.lorsatia.app.TITLE_KEY", 0);
            if (title != 0) {
                getSupportActionBar().setTitle(title);
            }
        }
    }

    protected void inflateLayout() {
        setContentView(R.layout.activity_web_view);
    }

    protected void readUrlFromIntent() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        url = intent.getStringExtra("com.lorsatia.app.URL_KEY");
        // The URL extra wins; the intent's data URI is used only when the extra is null or empty.
        if (TextUtils.isEmpty(url) && uri != null) {
            url = uri.toString();
        }
    }

    protected void loadWebPage() {
        mWebView.setWebViewClient(createWebViewClient());

        readUrlFromIntent();

        Intent intent = getIntent();

        // Must be read before configureWebSettings below, which consults it.
        forceEnableJs = intent.getBooleanExtra("com.lorsatia.app.FORCE_ENABLE_JS_KEY", false);

        Map<String, String> extraHeaders = new HashMap<String, String>();

        String referer = intent.getStringExtra("com.lorsatia.app.REFERER_KEY");
        if (!TextUtils.isEmpty(referer)) {
            extraHeaders.put("Referer", referer);
        }

        // Add OAUTH header if is needed
        if (isLorsaTiaHttpsUrl(url)
                && !TextUtils.isEmpty(UserInfo.getInstance().token)) {
            extraHeaders.put("OAUTH-USER-AGENT", getString(R.string.user_agent));
            extraHeaders.put("Authorization", "bearer " + UserInfo.getInstance().token);
        }

        configureWebSettings(url);

        mWebView.loadUrl(url, extraHeaders);
    }

    /**
     * True only for an https scheme (any case) with a host equal to the reference host ignoring
     * case; unlike the JavaScript check, a plain http URL does not qualify.
     */
    private static boolean isLorsaTiaHttpsUrl(String url) {
        Uri targetUri = Uri.parse(url);
        Uri lorsatiaUri = Uri.parse("https://www.mobile-metrics.example");
        return "https".equalsIgnoreCase(targetUri.getScheme())
                && targetUri.getHost() != null
                && targetUri.getHost().equalsIgnoreCase(lorsatiaUri.getHost());
    }

    protected void showLoading(boolean show) {
        mLoadingBar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // onPageStarted can fire several times per load, so an already running timer is left
            // alone rather than restarted.
            if (!mLoadingBar.isTimerRunning()) {
                mLoadingBar.startProgress(10000);
            }
        } else {
            mLoadingBar.cancelTimer();
        }
    }
}

/*
 * Shows one insights article in a WebView and adds bookmark and share actions for it. The web
 * client loads links on the vendor host in place and offers other hosts to an external browser,
 * injects a script after each page to hide the site header and footer, and watches requests for
 * recent-post and download links. Each page start hides the WebView, clears the current post and
 * starts loading that post's details; the bookmark menu item appears only once those details
 * arrive. The injected page calls back through the JavaScript bridge, which reveals the WebView
 * half a second later.
 */
package com.lorsatia.app.application.insights.view;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;

import com.lorsatia.app.R;
import com.lorsatia.app.application.insights.model.InsightsBookmarkModel;
import com.lorsatia.app.application.insights.model.InsightsPost;
import com.lorsatia.app.application.insights.model.InsightsPostModel;
import com.lorsatia.app.application.insights.model.InsightsPostResponse;
import com.lorsatia.app.application.insights.model.InsightsUpdateHistoryModel;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.view.BaseWebViewActivity;

import rx.functions.Actions;
import rx.Subscription;
import app.storage.IoUtils;
import account.WebUrls;

import java.util.List;

public class InsightArticleActivity extends BaseWebViewActivity {
    InsightsPostModel mPostModel;
    /**
     * Details of the article now shown; null between a page start and the arrival of its details,
     * which keeps the bookmark item hidden.
     */
    private InsightsPost mPost;
    /**
     * Pending detail request, cancelled when a new page starts and in onDestroy so a late result
     * cannot overwrite the newer page's post.
     */
    private Subscription mPostLoadSubscription;

    public enum UrlOpenMode {
        LOAD_IN_CURRENT_UI,
        OPEN_IN_EXTERNAL_BROWSER
    }

    public class ArticleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String strUrl) {
            // Older WebView callback, routed through the same decision as the request-based
            // overload below.
            Uri url = Uri.parse(strUrl);
            return handleUrlOverride(url);
        }

        InsightArticleActivity.UrlOpenMode resolveUrlMode(Uri uri) {
            // Exact host comparison: any other host, other subdomains included, opens externally;
            // callers must check getHost for null first.
            if (uri.getHost().equals("www.insights-vendor.example")) {
                return InsightArticleActivity.UrlOpenMode.LOAD_IN_CURRENT_UI;
            } else {
                return InsightArticleActivity.UrlOpenMode.OPEN_IN_EXTERNAL_BROWSER;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            return handleUrlOverride(request.getUrl());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The asset is read again on every finished page, including in-place navigations.
            String js = IoUtils.readAsset(InsightArticleActivity.this, "js/hide_insights_header_footer.js");
            view.evaluateJavascript(js, null);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new page hides the WebView until the bridge signals back, and clears the post
            // so the rebuilt menu hides the bookmark item.
            showLoading(true);
            mWebView.setVisibility(View.GONE);
            mPost = null;
            InsightArticleActivity.this.url = url;
            invalidateOptionsMenu();

            loadPostDetail(InsightArticleActivity.this.url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Runs for every resource request, not only navigations, and always lets the request
            // continue to the default handling.
            handleSpecialUri(request.getUrl());
            return super.shouldInterceptRequest(view, request);
        }

        private boolean handleUrlOverride(Uri url) {
            if (url != null && url.getHost() != null) {
                InsightArticleActivity.UrlOpenMode mode = resolveUrlMode(url);
                // The in-place case returns false after showing the spinner so the WebView loads
                // the link itself; the external case returns true so the WebView stays put while
                // the dialog asks.
                switch (mode) {
                    case LOAD_IN_CURRENT_UI:
                        showLoading(true);
                        break;
                    case OPEN_IN_EXTERNAL_BROWSER:
                        new AlertDialog.Builder(InsightArticleActivity.this)
                                .setMessage(R.string.insights_open_browser)
                                .setPositiveButton(R.string.OK, (dialog, which) -> openInExternalBrowser(url, dialog, which))
                                .setNegativeButton(android.R.string.cancel, null)
                                .show();
                        return true;
                }
            }
            // Links without a host are left for the WebView to load.
            return false;
        }

        // Recent-posts links close the article and hand the topic back; download links go to the DownloadManager.
        private void handleSpecialUri(Uri uri) {
            if (uri != null && uri.getHost() != null &&
                    uri.getHost().equals("www.insights-vendor.example") &&
                    uri.getPath().equals("/mkt/i/v1/insights/post/recent")) {
                // The topic query value is returned with result code 1 for the calling screen to
                // read.
                Intent intent = new Intent();
                intent.putExtra("com.lorsatia.app.INSIGHTS_POST_TOPIC_KEY", uri.getQueryParameter("topic"));
                setResult(1, intent);
                finish();
            } else if (uri != null && uri.getHost() != null &&
                    uri.getHost().equals("www.insights-vendor.example") &&
                    uri.getPath() != null &&
                    uri.getPath().startsWith("/insights/download/")) {
                DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                if (downloadManager != null) {
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    // The notification stays after completion so the finished download can be
                    // opened from it.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    downloadManager.enqueue(request);
                }
            }
        }

        private void openInExternalBrowser(Uri uri, DialogInterface dialog, int which) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private class JavaScriptBridge {

        @JavascriptInterface
        public void onJavaScriptLoadFinished() {
            // Removing first means repeated signals restart the 500 ms delay instead of queueing
            // several reveals.
            mWebView.removeCallbacks(mHideWebViewRunnable);
            mWebView.postDelayed(mHideWebViewRunnable, 500);
        }
    }

    /**
     * One shared instance so both the bridge and onDestroy can remove it from the WebView's queue.
     */
    private Runnable mHideWebViewRunnable = () -> showWebView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so it is already set while the base class's onCreate runs.
        mPostModel = new InsightsPostModel(new InsightsUpdateHistoryModel(getApplicationContext()));
        super.onCreate(savedInstanceState);

        // Page scripts reach the bridge through the global name JavaScriptInterface.
        mWebView.addJavascriptInterface(new JavaScriptBridge(), "JavaScriptInterface");
        WebSettings settings = mWebView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.insight_article, menu);

        // The first item of the inflated menu is treated as the bookmark item, so it must stay
        // first in the menu resource.
        MenuItem item = menu.getItem(0);
        if (mPost != null) {
            item.setTitle(mPost.isInBookmark ? R.string.menu_item_remove_bookmark : R.string.menu_item_bookmark);
            item.setIcon(mPost.isInBookmark ? R.drawable.icon_bookmark_unchecked : R.drawable.icon_bookmark_checked);
        } else {
            item.setVisible(false);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending reveal from touching the WebView after destruction.
        mWebView.removeCallbacks(mHideWebViewRunnable);
        if (mPostLoadSubscription != null && !mPostLoadSubscription.isUnsubscribed())
            mPostLoadSubscription.unsubscribe();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {

            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_item_bookmark:
            {
                InsightsBookmarkModel bookmarkModel = InsightsBookmarkModel.getInstance();
                // mPost is set here because the item is hidden until details load; the bookmark
                // flag flips only in the success callbacks, and errors leave it unchanged.
                if (mPost.isInBookmark)
                    bookmarkModel.removeBookmark(mPost).subscribe(aVoid -> onBookmarkRemoved(aVoid), Actions.empty());
                else
                    bookmarkModel.addBookmark(mPost).subscribe(aVoid -> onBookmarkAdded(aVoid), Actions.empty());
                return true;
            }
            case R.id.menu_item_share:
                startActivity(buildShareIntent());
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected WebViewClient createWebViewClient()
    {
        return new InsightArticleActivity.ArticleWebViewClient();
    }

    @Override
    protected void setupToolbar()
    {
        super.setupToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.fragment_insights_blog_title);
        }
    }

    @Override
    protected void readUrlFromIntent()
    {
        super.readUrlFromIntent();
        // Vendor URLs that do not already start with the mobile login URL are rewritten through
        // buildLoginUrl.
        if (url.startsWith("https://www.insights-vendor.example") &&
                !url.startsWith(WebUrls.getInstance().mobileLoginUrl))
            url = WebUrls.getInstance().buildLoginUrl(url);
    }

    private Intent buildShareIntent() {
        // Share text comes from the WebView's current title and URL, not from the post details, so
        // sharing works before details load.
        ShareCompat.IntentBuilder params = ShareCompat.IntentBuilder.from(this)
                .setText(getString(R.string.insights_share_template, mWebView.getTitle(), mWebView.getUrl()))
                .setSubject(mWebView.getTitle())
                .setChooserTitle(getString(R.string.insights_share_title))
                .setType("text/plain");

        return params.createChooserIntent();
    }

    private void showWebView()
    {
        showLoading(false);
        mWebView.setVisibility(View.VISIBLE);
    }

    private void onBookmarkRemoved(Void aVoid)
    {
        mPost.isInBookmark = false;
        invalidateOptionsMenu();
        AppNavigator.showError(mWebView, 0, R.string.insights_remove_from_bookmark);
    }

    private void onBookmarkAdded(Void aVoid)
    {
        mPost.isInBookmark = true;
        invalidateOptionsMenu();
        AppNavigator.showError(mWebView, 0, R.string.insights_add_to_bookmark);
    }

    private void loadPostDetail(String postUrl)
    {
        // Cancels any earlier request so only the newest page's details arrive.
        if (mPostLoadSubscription != null && !mPostLoadSubscription.isUnsubscribed())
            mPostLoadSubscription.unsubscribe();
        Uri uri = Uri.parse(postUrl);
        List<String> pathItems = uri.getPathSegments();
        // A URL with no path segments loads no details, so the bookmark item stays hidden.
        if (pathItems != null && pathItems.size() > 0)
        {
            // Example: path /markets/weekly/rate-outlook gives topic markets and post
            // rate-outlook; a one-segment path uses that segment for both.
            String topic = pathItems.get(0);
            String post = pathItems.get(pathItems.size() - 1);
            mPostLoadSubscription = mPostModel.loadPostDetail(post, topic)
                    .subscribe(this::onPostLoaded, Actions.empty());
        }
    }

    private void onPostLoaded(InsightsPostResponse postResponse)
    {
        // Rebuilding the menu shows the bookmark item with this post's bookmark state.
        mPost = postResponse.post;
        invalidateOptionsMenu();
    }
}

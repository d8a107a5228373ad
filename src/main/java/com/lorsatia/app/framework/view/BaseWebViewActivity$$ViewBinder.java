/*
 * Binds the web view, loading bar and toolbar of a BaseWebViewActivity from its layout by id, and
 * clears those fields again on unbind.
 */
package com.lorsatia.app.framework.view;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class BaseWebViewActivity$$ViewBinder<T extends BaseWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup, so binding fails if any of these ids is missing from the inflated layout
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.loading_progress_bar, "field 'mLoadingBar'");
    target.mLoadingBar = finder.castView(view, R.id.loading_progress_bar, "field 'mLoadingBar'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  /**
   * Drops the view references so the activity no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.mWebView = null;
    target.mLoadingBar = null;
    target.mToolbar = null;
  }
}

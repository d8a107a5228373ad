/*
 * Binds the activity's toolbar, main layout, content container and refresh layout by id when the
 * activity is bound, and clears those fields again on unbind. A missing id makes binding fail with
 * the quoted field name.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.CustomSwipeRefreshLayout;

// Generated code from Butter Knife. Do not modify!
public class UpdateAlertActivity$$ViewBinder<T extends com.lorsatia.app.application.alert.view.UpdateAlertActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    // mMainLayout is stored uncast as a plain View.
    target.mMainLayout = view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentContainer'");
    target.mContentContainer = finder.castView(view, R.id.content_layout, "field 'mContentContainer'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
  }

  /**
   * Drops the view references held by the activity's fields.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mMainLayout = null;
    target.mContentContainer = null;
    target.mRefreshLayout = null;
  }
}

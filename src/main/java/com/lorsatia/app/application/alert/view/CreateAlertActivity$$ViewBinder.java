/*
 * Binds the create-alert screen's toolbar and main layout views into the activity's fields, and
 * clears both fields again on unbind.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class CreateAlertActivity$$ViewBinder<T extends CreateAlertActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Both lookups are required, so a layout lacking either id fails here; the toolbar is also cast
   * to its widget type, while the main layout stays a plain view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = view;
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mMainLayout = null;
  }
}

/*
 * Binds TimelineNewFeatureActivity's views. bind finds the check button and close image in the
 * source, stores the check button in mCheckButton, and sends clicks to showTimeline and
 * onCloseClicked. unbind clears the stored field.
 */
package com.lorsatia.app.application.starter.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsatia.app.R;

public class TimelineNewFeatureActivity$$ViewBinder<T extends TimelineNewFeatureActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check_button, "field 'mCheckButton' and method 'showTimeline'");
    target.mCheckButton = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a double tap
    // runs the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTimeline();
      }
    });
    view = finder.findRequiredView(source, R.id.new_feature_close_image, "method 'onCloseClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mCheckButton = null;
  }
}

/*
 * Binds the enable and not-now buttons of an InsightsOnboardingActivity layout to its fields and
 * attaches click listeners that call onPushEnable and onPushNotNow; unbind clears both fields.
 */
package com.lorsatia.app.application.insights.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsatia.app.R;

public class InsightsOnboardingActivity$$ViewBinder<T extends InsightsOnboardingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field cast and the click listener.
    view = finder.findRequiredView(source, R.id.btn_enable, "field 'mEnableButton' and method 'onPushEnable'");
    target.mEnableButton = finder.castView(view, R.id.btn_enable, "field 'mEnableButton'");
    // DebouncingOnClickListener filters out rapid repeat clicks before doClick runs, so a quick
    // double tap does not call onPushEnable twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPushEnable();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_not_now, "field 'mNotNowButton' and method 'onPushNotNow'");
    target.mNotNowButton = finder.castView(view, R.id.btn_not_now, "field 'mNotNowButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPushNotNow();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mEnableButton = null;
    target.mNotNowButton = null;
  }
}

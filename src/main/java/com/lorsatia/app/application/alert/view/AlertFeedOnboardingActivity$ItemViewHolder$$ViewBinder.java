/*
 * Finds the setting title and switch views of one row by id and stores them, cast to TextView and
 * SwitchCompat, in the item holder's fields; unbind sets both back to null. findRequiredView fails
 * when a view is missing, naming the field in its message.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class AlertFeedOnboardingActivity$ItemViewHolder$$ViewBinder<T extends com.lorsatia.app.application.alert.view.AlertFeedOnboardingActivity.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTextView = finder.castView((View) finder.findRequiredView(source, R.id.setting_title, "field 'mTextView'"), R.id.setting_title, "field 'mTextView'");
    target.mSwitch = finder.castView((View) finder.findRequiredView(source, R.id.setting_switch, "field 'mSwitch'"), R.id.setting_switch, "field 'mSwitch'");
  }

  @Override
  public void unbind(T target) {
    target.mTextView = null;
    target.mSwitch = null;
  }
}

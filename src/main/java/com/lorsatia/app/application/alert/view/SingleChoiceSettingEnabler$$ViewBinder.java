/*
 * Binds SingleChoiceSettingEnabler's radio group, toggle area, switch and title by id, and sends
 * clicks on the toggle area to onToggleClick along with the clicked view. unbind sets all four
 * fields back to null.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsatia.app.R;

public class SingleChoiceSettingEnabler$$ViewBinder<T extends com.lorsatia.app.application.alert.view.SingleChoiceSettingEnabler> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setting_radio_group, "field 'mRadioGroup'");
    // castView converts the found view to the field's declared type and reports the description on
    // a mismatch.
    target.mRadioGroup = finder.castView(view, R.id.setting_radio_group, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.setting_toggle, "field 'mSettingToggleArea' and method 'onToggleClick'");
    target.mSettingToggleArea = view;
    // DebouncingOnClickListener drops a repeat click that arrives while one is still being
    // handled, so a fast double tap flips the switch only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clicked
      ) {
        target.onToggleClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_switch, "field 'mToggle'");
    target.mToggle = finder.castView(view, R.id.setting_switch, "field 'mToggle'");
    view = finder.findRequiredView(source, R.id.setting_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.setting_title, "field 'mTitleView'");
  }

  @Override
  public void unbind(T target) {
    // This binder has no parent binder, so unbind only clears the fields it set.
    target.mRadioGroup = null;
    target.mSettingToggleArea = null;
    target.mToggle = null;
    target.mTitleView = null;
  }
}

/*
 * Binds the four views of PasscodeSettingsActivity's passcode screen onto its fields by id, and
 * clears them again. bind looks each id up in the source through the finder and casts it to the
 * field's type; unbind sets all four fields back to null.
 */
package com.lorsatia.app.application.setting.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class PasscodeSettingsActivity$$ViewBinder<T extends com.lorsatia.app.application.setting.view.PasscodeSettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails when the id is absent from the layout; the quoted field name goes
    // into that error message.
    target.mInfoTextView = finder.castView((View) finder.findRequiredView(source, R.id.set_passcode_info_text, "field 'mInfoTextView'"), R.id.set_passcode_info_text, "field 'mInfoTextView'");
    target.mBottomInfoTextView = finder.castView((View) finder.findRequiredView(source, R.id.set_passcode_info_text_bottom, "field 'mBottomInfoTextView'"), R.id.set_passcode_info_text_bottom, "field 'mBottomInfoTextView'");
    target.mEditView = finder.castView((View) finder.findRequiredView(source, R.id.set_passcode_edit, "field 'mEditView'"), R.id.set_passcode_edit, "field 'mEditView'");
    target.mTouchIdSwitch = finder.castView((View) finder.findRequiredView(source, R.id.setting_touch_id_switch, "field 'mTouchIdSwitch'"), R.id.setting_touch_id_switch, "field 'mTouchIdSwitch'");
  }

  @Override public void unbind(T target) {
    target.mInfoTextView = null;
    target.mBottomInfoTextView = null;
    target.mEditView = null;
    target.mTouchIdSwitch = null;
  }
}

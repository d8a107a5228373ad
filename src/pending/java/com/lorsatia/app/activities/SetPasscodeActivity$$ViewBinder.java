package com.lorsatia.app.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class SetPasscodeActivity$$ViewBinder<T extends com.lorsatia.app.activities.SetPasscodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mInfoTextView = finder.castView((View) finder.findRequiredView(source, R.id.set_passcode_info_text, "field 'mInfoTextView'"), R.id.set_passcode_info_text, "field 'mInfoTextView'");
    target.mBottomInfoTextView = finder.castView((View) finder.findRequiredView(source, R.id.set_passcode_info_text_bottom, "field 'mBottomInfoTextView'"), R.id.set_passcode_info_text_bottom, "field 'mBottomInfoTextView'");
    target.mEditView = finder.castView((View) finder.findRequiredView(source, R.id.set_passcode_edit, "field 'mEditView'"), R.id.set_passcode_edit, "field 'mEditView'");
  }

  @Override public void unbind(T target) {
    target.mInfoTextView = null;
    target.mBottomInfoTextView = null;
    target.mEditView = null;
  }
}

/*
 * Binds the section header row's title view, found by onboarding_section_title, into the holder's
 * mTextView field and clears it on unbind; a missing view makes the required lookup fail.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class AlertFeedOnboardingActivity$SectionHeaderViewHolder$$ViewBinder<T extends com.lorsatia.app.application.alert.view.AlertFeedOnboardingActivity.SectionHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTextView = finder.castView((View) finder.findRequiredView(source, R.id.onboarding_section_title, "field 'mTextView'"), R.id.onboarding_section_title, "field 'mTextView'");
  }

  @Override
  public void unbind(T target) {
    target.mTextView = null;
  }
}

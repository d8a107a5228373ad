/*
 * Finds the title and status TextViews of a TriggerRuleItemView by id and assigns them to its
 * fields, then clears them on unbind. A missing id makes binding fail with the quoted field name.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

// Generated code from Butter Knife. Do not modify!
public class TriggerRuleItemView$$ViewBinder<T extends com.lorsatia.app.application.alert.view.TriggerRuleItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setting_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.setting_title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.setting_status_text, "field 'mStatusView'");
    target.mStatusView = finder.castView(view, R.id.setting_status_text, "field 'mStatusView'");
  }

  /**
   * Clears the references so the view's children are no longer held through these fields.
   */
  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mStatusView = null;
  }
}

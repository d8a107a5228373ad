/*
 * Wires the four AppAlertViewHolder fields to views in a row by id and clears them again on
 * unbind. Title and status are cast to TextView, while the delete button and content area are
 * stored as plain View.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

// Generated code from Butter Knife. Do not modify!
public class TriggerRuleAdapter$AppAlertViewHolder$$ViewBinder<T extends com.lorsatia.app.application.alert.view.TriggerRuleAdapter.AppAlertViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is missing from the inflated
    // row.
    view = finder.findRequiredView(source, R.id.setting_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.setting_title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.setting_status_text, "field 'mStatusView'");
    target.mStatusView = finder.castView(view, R.id.setting_status_text, "field 'mStatusView'");
    view = finder.findRequiredView(source, R.id.delete_button, "field 'mDeleteView'");
    target.mDeleteView = view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentView'");
    target.mContentView = view;
  }

  /**
   * Dropping the references lets the row's views be released with the holder.
   */
  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mStatusView = null;
    target.mDeleteView = null;
    target.mContentView = null;
  }
}

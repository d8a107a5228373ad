/*
 * Looks up the name text, delete button and list item views in an alert list row and stores them
 * on the holder; unbind clears the three fields. Each lookup is required, so a row layout missing
 * one of these ids fails at bind time.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class AlertSettingItemViewHolder$$ViewBinder<T extends AlertSettingItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.name, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.delete_button, "field 'deleteButton'");
    target.deleteButton = finder.castView(view, R.id.delete_button, "field 'deleteButton'");
    view = finder.findRequiredView(source, R.id.list_item, "field 'listItem'");
    target.listItem = view;
  }

  @Override public void unbind(T target) {
    target.nameTextView = null;
    target.deleteButton = null;
    target.listItem = null;
  }
}

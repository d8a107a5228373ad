/*
 * Finds the required recycler_view in the editor's layout and stores it in mRecyclerView, failing
 * with the field name if the id is absent; unbind clears the field.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class AlertTriggerRuleEditActivity$$ViewBinder<T extends AlertTriggerRuleEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}

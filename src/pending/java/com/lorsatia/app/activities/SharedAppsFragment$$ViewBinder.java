/*
 * Binds SharedAppsFragment's only view field, the shared_app_list recycler view, from the inflated
 * layout, and clears it on unbind so the fragment drops the view reference.
 */
package com.lorsatia.app.activities;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class SharedAppsFragment$$ViewBinder<T extends com.lorsatia.app.activities.SharedAppsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.shared_app_list, "field 'mRecyclerView'"), R.id.shared_app_list, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}

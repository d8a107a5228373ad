/*
 * Binds the fragment's mRecyclerView field to the custom_recycler_view view when ButterKnife binds
 * it, and clears that field on unbind so the fragment keeps no reference to a torn-down view.
 */
package com.lorsatia.app.application.analytics.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.CustomRecyclerView;

public class AccountListFragment$$ViewBinder<T extends AccountListFragment>
  implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (CustomRecyclerView) finder.castView(view, R.id.custom_recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(final T target) {
    target.mRecyclerView = null;
  }
}

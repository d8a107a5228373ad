/*
 * Fills AppsActivity's RecyclerView and SwipeRefreshLayout from the ids in the given source during
 * bind, and clears both fields during unbind.
 */
package com.lorsatia.app.application.analytics.view;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class AppsActivity$$ViewBinder<T extends AppsActivity>
  implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails binding here with the quoted field name.
    view = finder.findRequiredView(source, R.id.apps_recycler_view, "field 'mRecyclerView'");
    // castView checks the found view against the field's type before the cast is stored.
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.apps_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.apps_swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.apps_swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
  }

  @Override
  public void unbind(final T target) {
    // Fields are null after unbind, so any later access fails.
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}

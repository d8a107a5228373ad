/*
 * Binds the review list's recycler view, empty text, loading view and error view from the inflated
 * layout into a ReviewContainerItemView, and clears them on unbind.
 */
package com.lorsatia.app.application.storestates.details.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class ReviewContainerItemView$$ViewBinder<T extends ReviewContainerItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_layout, "field 'mEmptyView'");
    // mLoadingView is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingView'");
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mFailureView'");
    target.mFailureView = finder.castView(view, R.id.error_layout, "field 'mFailureView'");
  }

  /**
   * Drops every bound view reference so the item view no longer holds its child views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mLoadingView = null;
    target.mFailureView = null;
  }
}

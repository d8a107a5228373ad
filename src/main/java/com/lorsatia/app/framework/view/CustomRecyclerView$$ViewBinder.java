/*
 * Attaches the four view fields of a CustomRecyclerView to views in its inflated layout, and
 * detaches them. bind looks up each id as a required view through the finder, casts it to the
 * field's type and assigns it to the target. unbind sets the same four fields back to null. The
 * quoted field names are only passed to the finder to describe the field.
 */
package com.lorsatia.app.framework.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class CustomRecyclerView$$ViewBinder<T extends CustomRecyclerView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for each lookup. Each view is found and then cast under the same id, in
    // the same order as the fields are declared on the target.
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view_container, "field 'mContainerView'");
    target.mContainerView = finder.castView(view, R.id.recycler_view_container, "field 'mContainerView'");
    view = finder.findRequiredView(source, R.id.more_view, "field 'mLoadMoreStub'");
    target.mLoadMoreStub = finder.castView(view, R.id.more_view, "field 'mLoadMoreStub'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mContainerView = null;
    target.mLoadMoreStub = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}

/*
 * Looks up the top-chart list fragment's recycler view and swipe layout in its inflated view and
 * stores them in its fields; unbind clears both fields again.
 */
package com.lorsatia.app.application.storestates.topcharts.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class TopChartListFragment$$ViewBinder<T extends com.lorsatia.app.application.storestates.topcharts.view.TopChartListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view id makes findRequiredView fail, with the quoted field name in its message.
    view = finder.findRequiredView(source, R.id.top_chart_list_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.top_chart_list_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
  }

  @Override
  public void unbind(T target) {
    // Runs from the fragment's onDestroyView, so the fields stop pointing at the destroyed views.
    target.mRecyclerView = null;
    target.mSwipeLayout = null;
  }
}

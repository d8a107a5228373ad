/*
 * Connects ReportAppsFragment's view fields to the views in an inflated layout, and clears them
 * again. bind looks up each required id in source through the finder and casts it where the field
 * needs a narrower type. It also attaches debounced click listeners: the filter button calls
 * showFilterActivity and the arrow button calls onExpandToggleClicked. unbind sets the same seven
 * fields back to null but leaves the listeners on the views.
 */
package com.lorsatia.app.application.analytics.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsatia.app.R;

public class ReportAppsFragment$$ViewBinder<T extends ReportAppsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is absent from source, and
   * castView fails the same way when the view's type does not match the field. A layout change
   * therefore shows up at bind time rather than as a null later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.apps_tab_bar, "field 'mTabBar'");
    target.mTabBar = finder.castView(view, R.id.apps_tab_bar, "field 'mTabBar'");
    view = finder.findRequiredView(source, R.id.apps_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.apps_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.apps_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.apps_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.apps_sub_title_1, "field 'mSubTitle1'");
    target.mSubTitle1 = finder.castView(view, R.id.apps_sub_title_1, "field 'mSubTitle1'");
    view = finder.findRequiredView(source, R.id.apps_sub_title_2, "field 'mSubTitle2'");
    target.mSubTitle2 = finder.castView(view, R.id.apps_sub_title_2, "field 'mSubTitle2'");
    view = finder.findRequiredView(source, R.id.apps_filter_button, "field 'mFilterButton' and method 'showFilterActivity'");
    // This field is a plain View, so no cast is needed, and the same view also receives the click
    // listener.
    target.mFilterButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showFilterActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.apps_arrow_button, "field 'mArrowButton' and method 'onExpandToggleClicked'");
    target.mArrowButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onExpandToggleClicked(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTabBar = null;
    target.mRecyclerView = null;
    target.mTitle = null;
    target.mSubTitle1 = null;
    target.mSubTitle2 = null;
    target.mFilterButton = null;
    target.mArrowButton = null;
  }
}

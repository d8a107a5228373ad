/*
 * Binds the timeline fragment's list, header title, filter button, paywall container, empty text
 * and filter header from its root view, and routes clicks on the filter button to launchFilter.
 * unbind clears every field it set.
 */
package com.lorsatia.app.application.storestates.details.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsatia.app.R;

public class DetailsTimeLineFragment$$ViewBinder<T extends DetailsTimeLineFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.details_timeline_content, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.details_timeline_content, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // The field cast and the click listener both use the same right_text view, so a single tap on
    // the header's filter text opens the filter screen.
    view = finder.findRequiredView(source, R.id.right_text, "field 'mRightText' and method 'launchFilter'");
    target.mRightText = finder.castView(view, R.id.right_text, "field 'mRightText'");
    // ButterKnife's debouncing listener drops further clicks that arrive before the current one
    // has finished being handled, so a quick double tap starts launchFilter only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.launchFilter();
      }
    });
    view = finder.findRequiredView(source, R.id.timeline_unavailable_layout, "field 'mUnavailableLayout'");
    target.mUnavailableLayout = finder.castView(view, R.id.timeline_unavailable_layout, "field 'mUnavailableLayout'");
    view = finder.findRequiredView(source, R.id.timeline_empty_view, "field 'mEmptyText'");
    target.mEmptyText = finder.castView(view, R.id.timeline_empty_view, "field 'mEmptyText'");
    // mFilterHeaderView is a plain View field, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.filter_header_view, "field 'mFilterHeaderView'");
    target.mFilterHeaderView = view;
  }

  /**
   * Clears every bound view, including the filter button. The click listener stays attached to the
   * view itself.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mTitle = null;
    target.mRightText = null;
    target.mUnavailableLayout = null;
    target.mEmptyText = null;
    target.mFilterHeaderView = null;
  }
}

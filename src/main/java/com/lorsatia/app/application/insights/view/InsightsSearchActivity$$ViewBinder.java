/*
 * Binds the progress bar, result list, empty view and try-again text of an InsightsSearchActivity
 * layout to its fields, and makes a tap on the try-again text call cleanSearchText. mEmptyView is
 * stored without castView because its field type is plain View.
 */
package com.lorsatia.app.application.insights.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsatia.app.R;

public class InsightsSearchActivity$$ViewBinder<T extends InsightsSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mProgressBar = finder.castView(finder.findRequiredView(source, R.id.search_progress_bar, "field 'mProgressBar'"), R.id.search_progress_bar, "field 'mProgressBar'");
    target.mCustomRecyclerView = finder.castView(finder.findRequiredView(source, R.id.custom_recycler_view, "field 'mCustomRecyclerView'"), R.id.custom_recycler_view, "field 'mCustomRecyclerView'");
    target.mEmptyView = finder.findRequiredView(source, R.id.search_empty_view, "field 'mEmptyView'");
    // One lookup of the try-again view serves both the field and its click listener.
    view = finder.findRequiredView(source, R.id.search_noresult_tryagain, "field 'mNoResultTryAgainText' and method 'cleanSearchText'");
    target.mNoResultTryAgainText = finder.castView(view, R.id.search_noresult_tryagain, "field 'mNoResultTryAgainText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanSearchText();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mProgressBar = null;
    target.mCustomRecyclerView = null;
    target.mEmptyView = null;
    target.mNoResultTryAgainText = null;
  }
}

/*
 * Attaches the six views that SearchFragment marks with @Bind: the result list, progress bar,
 * empty text, no-result panel and its two texts. bind finds each one by resource id in the
 * inflated fragment view and casts it to the field's type. The quoted string names the field in
 * the error raised when a required view is missing. SearchFragment calls bind before it reads any
 * of these fields.
 */
package com.lorsatia.app.application.storestates.search.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class SearchFragment$$ViewBinder<T extends com.lorsatia.app.application.storestates.search.view.SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mList = finder.castView((View) finder.findRequiredView(source, R.id.search_list, "field 'mList'"), R.id.search_list, "field 'mList'");
    target.mProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.search_progress_bar, "field 'mProgressBar'"), R.id.search_progress_bar, "field 'mProgressBar'");
    target.mEmptyView = finder.castView((View) finder.findRequiredView(source, R.id.search_empty_view, "field 'mEmptyView'"), R.id.search_empty_view, "field 'mEmptyView'");
    target.mNoResultView = finder.castView((View) finder.findRequiredView(source, R.id.search_noresult_view, "field 'mNoResultView'"), R.id.search_noresult_view, "field 'mNoResultView'");
    target.mNoResultText = finder.castView((View) finder.findRequiredView(source, R.id.search_noresult_text, "field 'mNoResultText'"), R.id.search_noresult_text, "field 'mNoResultText'");
    target.mNoResultTryAgainText = finder.castView((View) finder.findRequiredView(source, R.id.search_noresult_tryagain, "field 'mNoResultTryAgainText'"), R.id.search_noresult_tryagain, "field 'mNoResultTryAgainText'");
  }

  /**
   * Called from ButterKnife.unbind in onDestroyView; nulling all six fields drops the fragment's
   * references to views that are being destroyed.
   */
  @Override public void unbind(T target) {
    target.mList = null;
    target.mProgressBar = null;
    target.mEmptyView = null;
    target.mNoResultView = null;
    target.mNoResultText = null;
    target.mNoResultTryAgainText = null;
  }
}

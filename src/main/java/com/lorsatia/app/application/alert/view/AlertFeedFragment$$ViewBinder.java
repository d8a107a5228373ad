/*
 * Copies the view with id news_feed_list_view from the bound source into the fragment's
 * mRecyclerView field, cast to the field's type, and sets that field back to null on unbind.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.CustomRecyclerView;

public class AlertFeedFragment$$ViewBinder<T extends com.lorsatia.app.application.alert.view.AlertFeedFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.news_feed_list_view, "field 'mRecyclerView'"), R.id.news_feed_list_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}

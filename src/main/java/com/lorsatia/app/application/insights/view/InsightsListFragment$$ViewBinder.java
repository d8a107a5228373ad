/*
 * Looks up the topic header row, its title text and the list view in a layout and stores them on
 * an InsightsListFragment through ButterKnife.bind, then sets the same three fields back to null
 * in unbind.
 */
package com.lorsatia.app.application.insights.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.CustomRecyclerView;

public class InsightsListFragment$$ViewBinder<T extends InsightsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when source has no view with this
    // id, and castView converts the found View to the field's type.
    target.mTopicsLayout = finder.castView(finder.findRequiredView(source, R.id.filter_text_two_line_view, "field 'mTopicsLayout'"), R.id.filter_text_two_line_view, "field 'mTopicsLayout'");
    target.mTopicTitle = finder.castView(finder.findRequiredView(source, R.id.top_chart_filter_text, "field 'mTopicTitle'"), R.id.top_chart_filter_text, "field 'mTopicTitle'");
    target.mCustomRecyclerView = finder.castView(finder.findRequiredView(source, R.id.custom_recycler_view, "field 'mCustomRecyclerView'"), R.id.custom_recycler_view, "field 'mCustomRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mTopicsLayout = null;
    target.mTopicTitle = null;
    target.mCustomRecyclerView = null;
  }
}

/*
 * Connects the header row's two filter text views to the HeaderViewHolder fields through
 * ButterKnife. bind finds each id in the source view and casts it, and fails if the view is
 * absent. unbind clears both fields so the holder stops referencing the views.
 */
package com.lorsatia.app.application.storestates.topcharts.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class TopChartListAdapter$HeaderViewHolder$$ViewBinder<T extends com.lorsatia.app.application.storestates.topcharts.view.TopChartListAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.filter_text_line_1, "field 'filterLine1Text'");
    target.filterLine1Text = finder.castView(view, R.id.filter_text_line_1, "field 'filterLine1Text'");
    view = finder.findRequiredView(source, R.id.filter_text_line_2, "field 'filterLine2Text'");
    target.filterLine2Text = finder.castView(view, R.id.filter_text_line_2, "field 'filterLine2Text'");
  }

  @Override public void unbind(T target) {
    target.filterLine1Text = null;
    target.filterLine2Text = null;
  }
}

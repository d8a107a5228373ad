/*
 * Binds the timeline event row's title, date and content container views from the inflated item
 * view into a TimeEventViewHolder, and clears those fields again on unbind; a view the finder
 * cannot find or cast to the field's type makes binding fail for that field.
 */
package com.lorsatia.app.application.storestates.details.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class DetailsTimeLineAdapter$TimeEventViewHolder$$ViewBinder<T extends DetailsTimeLineAdapter.TimeEventViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.event_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.event_title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.event_date, "field 'mDateView'");
    target.mDateView = finder.castView(view, R.id.event_date, "field 'mDateView'");
    view = finder.findRequiredView(source, R.id.event_content_layout, "field 'mContentLayout'");
    target.mContentLayout = finder.castView(view, R.id.event_content_layout, "field 'mContentLayout'");
  }

  /**
   * Nulls each bound view field so the holder keeps no reference to its item views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mDateView = null;
    target.mContentLayout = null;
  }
}

/*
 * Binds the market condition editor's views into the activity's fields: the main content, the
 * toolbar, two selection rows and three text rows, and clears them all again on unbind.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class MarketAlertConditionEditActivity$$ViewBinder<T extends MarketAlertConditionEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is required, so a layout missing any of them fails on bind; every view except the main
   * content is also cast to its field's type, so a view of another class fails here too.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.main_content, "field 'mMainContent'");
    target.mMainContent = view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.rank_position, "field 'mRankPosition'");
    target.mRankPosition = (SingleSelectItemView) finder.castView(view, R.id.rank_position, "field 'mRankPosition'");
    view = (View) finder.findRequiredView(source, R.id.days_since_launch, "field 'mDaysSinceLaunch'");
    target.mDaysSinceLaunch = (SingleSelectItemView) finder.castView(view, R.id.days_since_launch, "field 'mDaysSinceLaunch'");
    view = (View) finder.findRequiredView(source, R.id.days_since_launch_value, "field 'mDaysSinceLaunchValue'");
    target.mDaysSinceLaunchValue = (TextEditItemView) finder.castView(view, R.id.days_since_launch_value, "field 'mDaysSinceLaunchValue'");
    view = (View) finder.findRequiredView(source, R.id.days_since_launch_from, "field 'mDaysSinceLaunchFrom'");
    target.mDaysSinceLaunchFrom = (TextEditItemView) finder.castView(view, R.id.days_since_launch_from, "field 'mDaysSinceLaunchFrom'");
    view = (View) finder.findRequiredView(source, R.id.days_since_launch_to, "field 'mDaysSinceLaunchTo'");
    target.mDaysSinceLaunchTo = (TextEditItemView) finder.castView(view, R.id.days_since_launch_to, "field 'mDaysSinceLaunchTo'");
  }

  /**
   * Nulls all seven fields so the activity holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mMainContent = null;
    target.mToolbar = null;
    target.mRankPosition = null;
    target.mDaysSinceLaunch = null;
    target.mDaysSinceLaunchValue = null;
    target.mDaysSinceLaunchFrom = null;
    target.mDaysSinceLaunchTo = null;
  }
}

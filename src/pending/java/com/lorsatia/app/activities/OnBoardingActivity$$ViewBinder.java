/*
 * Wires OnBoardingActivity's fields to its layout. bind looks up five required views by id, casts
 * each one to its field's type and attaches the done-button click handler; unbind nulls the same
 * five fields.
 */
package com.lorsatia.app.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class OnBoardingActivity$$ViewBinder<T extends com.lorsatia.app.activities.OnBoardingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the finder's error when the view is absent from
    // the layout.
    view = finder.findRequiredView(source, R.id.on_boarding_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.on_boarding_view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.on_boarding_view_pager_indicator, "field 'mPageIndicator'");
    target.mPageIndicator = finder.castView(view, R.id.on_boarding_view_pager_indicator, "field 'mPageIndicator'");
    view = finder.findRequiredView(source, R.id.on_boarding_text_view_left, "field 'mLeftTextView'");
    target.mLeftTextView = finder.castView(view, R.id.on_boarding_text_view_left, "field 'mLeftTextView'");
    view = finder.findRequiredView(source, R.id.on_boarding_text_view_right, "field 'mRightTextView'");
    target.mRightTextView = finder.castView(view, R.id.on_boarding_text_view_right, "field 'mRightTextView'");
    view = finder.findRequiredView(source, R.id.on_boarding_done_button, "field 'mDoneButton' and method 'onDoneClicked'");
    target.mDoneButton = finder.castView(view, R.id.on_boarding_done_button, "field 'mDoneButton'");
    // Uses the view found for the done button, so the click listener and mDoneButton refer to the
    // same widget.
    view.setOnClickListener(new OnBoardingDoneClickListener(this, target));
  }

  /**
   * Clears only the fields; the click listener stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mPageIndicator = null;
    target.mLeftTextView = null;
    target.mRightTextView = null;
    target.mDoneButton = null;
  }
}

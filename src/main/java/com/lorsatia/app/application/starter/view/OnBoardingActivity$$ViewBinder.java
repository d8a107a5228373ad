/*
 * Connects OnBoardingActivity's pager, indicator, two caption views and done button to its fields,
 * and routes clicks on that button to onDoneClicked. Each view is found with findRequiredView,
 * which throws if the id is missing, and is then cast to its field's type. The click handler is a
 * Butter Knife DebouncingOnClickListener, which ignores rapid repeat clicks. unbind nulls the five
 * fields but leaves the click listener attached to the view.
 */
package com.lorsatia.app.application.starter.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsatia.app.R;

public class OnBoardingActivity$$ViewBinder<T extends OnBoardingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.on_boarding_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.on_boarding_view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.on_boarding_view_pager_indicator, "field 'mPageIndicator'");
    target.mPageIndicator = finder.castView(view, R.id.on_boarding_view_pager_indicator, "field 'mPageIndicator'");
    view = finder.findRequiredView(source, R.id.on_boarding_text_view_left, "field 'mLeftTextView'");
    target.mLeftTextView = finder.castView(view, R.id.on_boarding_text_view_left, "field 'mLeftTextView'");
    view = finder.findRequiredView(source, R.id.on_boarding_text_view_right, "field 'mRightTextView'");
    target.mRightTextView = finder.castView(view, R.id.on_boarding_text_view_right, "field 'mRightTextView'");
    // This lookup serves both the field and the click method, so a single missing id fails for
    // both.
    view = finder.findRequiredView(source, R.id.on_boarding_done_button, "field 'mDoneButton' and method 'onDoneClicked'");
    target.mDoneButton = finder.castView(view, R.id.on_boarding_done_button, "field 'mDoneButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mPageIndicator = null;
    target.mLeftTextView = null;
    target.mRightTextView = null;
    target.mDoneButton = null;
  }
}

/*
 * Binds NewFeatureActivity's view pager and page indicator fields to views found by ID in the
 * source. It also makes a tap on the close image call onCloseClicked. unbind clears the two fields
 * again.
 */
package com.lorsatia.app.application.starter.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsatia.app.R;

public class NewFeatureActivity$$ViewBinder<T extends NewFeatureActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.new_feature_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.new_feature_view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.new_feature_pager_indicator, "field 'mPageIndicator'");
    target.mPageIndicator = finder.castView(view, R.id.new_feature_pager_indicator, "field 'mPageIndicator'");
    view = finder.findRequiredView(source, R.id.new_feature_close_image, "method 'onCloseClicked'");
    // A debouncing listener, so rapid repeat taps on the close image do not each call
    // onCloseClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCloseClicked();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set on the close image stays on that view.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mPageIndicator = null;
  }
}

/*
 * Extends the common empty-view binding with the subtitle and learn-more views of a
 * NoConnectionEmptyView. bind runs the parent binding first, then looks up both views and attaches
 * a debounced click listener to the learn-more view that calls launchWebView. unbind clears the
 * parent's fields first, then these two.
 */
package com.lorsatia.app.framework.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsatia.app.R;

@SuppressWarnings("All")
public class NoConnectionEmptyView$$ViewBinder<T extends NoConnectionEmptyView> extends CommonEmptyView$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.empty_sub_title, "field 'mSubTitleText'");
    target.mSubTitleText = (TextView) finder.castView(view, R.id.empty_sub_title, "field 'mSubTitleText'");
    view = (View) finder.findRequiredView(source, R.id.btn_learn_more, "field 'mLearnMoreText' and method 'launchWebView'");
    target.mLearnMoreText = (TextView) finder.castView(view, R.id.btn_learn_more, "field 'mLearnMoreText'");
    // DebouncingOnClickListener drops repeat taps that arrive in quick succession, which limits
    // how many web views one burst of taps opens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchWebView();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mSubTitleText = null;
    target.mLearnMoreText = null;
  }
}

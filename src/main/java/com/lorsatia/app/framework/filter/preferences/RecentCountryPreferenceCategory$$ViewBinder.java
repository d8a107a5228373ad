/*
 * Wires the view with id country_more_button in the bound source to the target's showCountryFilter
 * through a DebouncingOnClickListener, which drops rapid repeat clicks, and holds no references on
 * the target.
 */
package com.lorsatia.app.framework.filter.preferences;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsatia.app.R;

public class RecentCountryPreferenceCategory$$ViewBinder<T extends RecentCountryPreferenceCategory> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the description string names the bound
    // method in that error.
    view = finder.findRequiredView(source, R.id.country_more_button, "method 'showCountryFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.showCountryFilter();
      }
    });
  }

  /**
   * Nothing to clear, because bind stores no fields on the target.
   */
  @Override
  public void unbind(T target) {
  }
}

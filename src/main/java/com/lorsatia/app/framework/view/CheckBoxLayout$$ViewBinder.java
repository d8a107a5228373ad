/*
 * Binds a CheckBoxLayout by first running the CheckableLayout binding for the title view, then
 * routing clicks on the whole layout to its onClick method.
 */
package com.lorsatia.app.framework.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CheckBoxLayout$$ViewBinder<T extends CheckBoxLayout> extends CheckableLayout$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // The listener sits on the layout itself, so a tap anywhere on it toggles the checked state;
    // the debouncing base class drops clicks that come in too fast after one another.
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    // Nothing extra to clear, because the click listener holds no bound field.
    super.unbind(target);

  }
}

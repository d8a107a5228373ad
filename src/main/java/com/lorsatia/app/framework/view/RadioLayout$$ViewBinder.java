/*
 * Adds to the checkable-layout binding a debounced click listener on the target view itself, which
 * calls its onClick. unbind only defers to the parent, since no field is set here.
 */
package com.lorsatia.app.framework.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

@SuppressWarnings("All")
public class RadioLayout$$ViewBinder<T extends RadioLayout> extends CheckableLayout$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

  }
}

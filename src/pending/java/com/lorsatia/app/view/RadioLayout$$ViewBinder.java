/*
 * Generated binder that runs CheckableLayout's binding, then sends a tap anywhere on the
 * RadioLayout to a RadioLayoutClickListener; unbind adds nothing of its own.
 */
package com.lorsatia.app.view;

import butterknife.ButterKnife;

public class RadioLayout$$ViewBinder<T extends RadioLayout> extends CheckableLayout$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    target.setOnClickListener(
      new RadioLayoutClickListener(this, target)
    );
  }

  @Override public void unbind(T target) {
    super.unbind(target);
  }
}

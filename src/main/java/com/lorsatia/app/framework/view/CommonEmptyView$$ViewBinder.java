/*
 * Fills each of the five view fields of a CommonEmptyView by looking up its child id in the source
 * and casting the view to the field's type. Unbind clears those fields again.
 */
package com.lorsatia.app.framework.view;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class CommonEmptyView$$ViewBinder<T extends com.lorsatia.app.framework.view.CommonEmptyView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when the id is absent from the
    // inflated layout, so all five ids must exist there.
    target.emptyIcon = finder.castView(finder.findRequiredView(source, R.id.empty_icon, "field 'emptyIcon'"), R.id.empty_icon, "field 'emptyIcon'");
    target.emptyTitle = finder.castView(finder.findRequiredView(source, R.id.empty_title, "field 'emptyTitle'"), R.id.empty_title, "field 'emptyTitle'");
    target.emptyLine1 = finder.castView(finder.findRequiredView(source, R.id.empty_line1, "field 'emptyLine1'"), R.id.empty_line1, "field 'emptyLine1'");
    target.emptyLine2 = finder.castView(finder.findRequiredView(source, R.id.empty_line2, "field 'emptyLine2'"), R.id.empty_line2, "field 'emptyLine2'");
    target.emptyButton = finder.castView(finder.findRequiredView(source, R.id.empty_button, "field 'emptyButton'"), R.id.empty_button, "field 'emptyButton'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields after unbind drops the target's references to the child views.
    target.emptyIcon = null;
    target.emptyTitle = null;
    target.emptyLine1 = null;
    target.emptyLine2 = null;
    target.emptyButton = null;
  }
}

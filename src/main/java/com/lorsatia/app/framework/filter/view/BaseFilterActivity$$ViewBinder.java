/*
 * Looks up the toolbar and the filter fragment container in the source and assigns them to the
 * target's fields; unbind nulls both fields again.
 */
package com.lorsatia.app.framework.filter.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class BaseFilterActivity$$ViewBinder<T extends BaseFilterActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, and the field name is used in that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // castView casts the found view to the field's Toolbar type.
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.filter_fragment_layout, "field 'mMainView'");
    target.mMainView = view;
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mMainView = null;
  }
}

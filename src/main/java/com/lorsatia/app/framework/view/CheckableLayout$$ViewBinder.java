/*
 * Binds the optional title TextView of a CheckableLayout and clears it on unbind.
 */
package com.lorsatia.app.framework.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class CheckableLayout$$ViewBinder<T extends CheckableLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // An optional lookup: a layout without this id leaves mTitleView null, which CheckableLayout
    // checks before using it.
    view = finder.findOptionalView(source, R.id.title, null);
    target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
  }

  @Override public void unbind(T target) {
    target.mTitleView = null;
  }
}

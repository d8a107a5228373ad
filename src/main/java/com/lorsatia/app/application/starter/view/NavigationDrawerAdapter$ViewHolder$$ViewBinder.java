package com.lorsatia.app.application.starter.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

/**
 * Fills and clears the ViewHolder fields. findRequiredView fails if the layout lacks the id, and
 * the quoted field name appears in that failure.
 */
public class NavigationDrawerAdapter$ViewHolder$$ViewBinder<T extends NavigationDrawerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_drawer_item_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.nav_drawer_item_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.nav_drawer_item_title_text, "field 'title'");
    target.title = finder.castView(view, R.id.nav_drawer_item_title_text, "field 'title'");
    view = finder.findRequiredView(source, R.id.nav_drawer_item_badge, "field 'badge'");
    target.badge = finder.castView(view, R.id.nav_drawer_item_badge, "field 'badge'");
  }

  /**
   * Dropping the references stops the holder from keeping the row's views.
   */
  @Override public void unbind(T target) {
    target.icon = null;
    target.title = null;
    target.badge = null;
  }
}

/*
 * Binds MainActivity's drawer layout, drawer list and drawer view by ID. An item-click listener on
 * the list passes the clicked row's ID to onDrawerItemClicked. unbind nulls the three fields.
 */
package com.lorsatia.app.activities;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.main_drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.drawer_list, "field 'mDrawerList' and method 'onDrawerItemClicked'");
    target.mDrawerList = finder.castView(view, R.id.drawer_list, "field 'mDrawerList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // The fourth argument, the row ID from the adapter, is passed on rather than the position,
        // matching MainActivity's ID-based selection.
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onDrawerItemClicked(p3);
        }
      });
    view = finder.findRequiredView(source, R.id.drawer_view, "field 'mDrawerView'");
    target.mDrawerView = view;
  }

  @Override public void unbind(T target) {
    target.mDrawerLayout = null;
    target.mDrawerList = null;
    target.mDrawerView = null;
  }
}

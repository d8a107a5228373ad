/*
 * Connects MainActivity's drawer fields to the views in its layout for Butter Knife. bind looks up
 * each required view by id, casts it into the matching field and wires drawer row clicks to
 * onDrawerItemClicked; unbind clears the same three fields. The fields must stay non-private in
 * MainActivity for these assignments to compile.
 */
package com.lorsatia.app.application.starter.view;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class MainActivity$$ViewBinder<T extends com.lorsatia.app.application.starter.view.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.main_drawer_layout, "field 'mDrawerLayout'");
    // The description string names the field and the method in the error raised when the view is
    // missing.
    view = finder.findRequiredView(source, R.id.drawer_list, "field 'mDrawerList' and method 'onDrawerItemClicked'");
    target.mDrawerList = finder.castView(view, R.id.drawer_list, "field 'mDrawerList'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
        // Only the row id is forwarded and the position is dropped, so MainActivity tells screens
        // apart by adapter item id.
        target.onDrawerItemClicked(id);
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_view, "field 'mDrawerView'");
    target.mDrawerView = view;
  }

  @Override
  public void unbind(T target) {
    target.mDrawerLayout = null;
    target.mDrawerList = null;
    target.mDrawerView = null;
  }
}

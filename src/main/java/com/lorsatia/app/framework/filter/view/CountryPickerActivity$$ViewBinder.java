/*
 * Wires the picker activity's views once its layout is set. bind looks up the recycler and the
 * toolbar by id in the source and casts each one into the target's field. unbind nulls both fields
 * so the activity no longer holds the views.
 */
package com.lorsatia.app.framework.filter.view;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class CountryPickerActivity$$ViewBinder<T extends CountryPickerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.country_picker_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.country_picker_recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mToolbar = null;
  }
}

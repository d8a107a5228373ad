/*
 * Binds the activity's pager field to the view with its id, and nulls it on unbind. The lookup
 * fails if the id is missing, and the cast fails if that view is not a ViewPager.
 */
package com.lorsatia.app.framework.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

@SuppressWarnings("All")
public class ImageViewerActivity$$ViewBinder<T extends ImageViewerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.image_viewer_view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.image_viewer_view_pager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
  }
}

/*
 * Connects a CarouselViewAdapter.ViewHolder to its layout: bind looks up the title, number and
 * lock views by id in the source and casts them into the holder's fields, failing with the given
 * field description if a view is missing; unbind clears the three fields.
 */
package com.lorsatia.app.framework.view.carouselview;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class CarouselViewAdapter$ViewHolder$$ViewBinder<T extends CarouselViewAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind (ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title_text, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.number_text, "field 'mNumberView'");
    target.mNumberView = finder.castView(view, R.id.number_text, "field 'mNumberView'");
    view = finder.findRequiredView(source, R.id.icon_lock, "field 'mLockIcon'");
    target.mLockIcon = finder.castView(view, R.id.icon_lock, "field 'mLockIcon'");
  }

  @Override
  public void unbind (T target) {
    target.mTitleView = null;
    target.mNumberView = null;
    target.mLockIcon = null;
  }
}

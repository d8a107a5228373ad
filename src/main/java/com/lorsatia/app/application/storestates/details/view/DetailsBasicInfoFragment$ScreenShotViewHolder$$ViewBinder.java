/*
 * Binds the screenshot row's image view to the holder's imageView field and clears it on unbind.
 * findRequiredView fails if the item layout lacks that id, and castView converts the view to
 * AspectRatioImageView.
 */
package com.lorsatia.app.application.storestates.details.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class DetailsBasicInfoFragment$ScreenShotViewHolder$$ViewBinder<T extends DetailsBasicInfoFragment.ScreenShotViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.details_screen_shot_image_view, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.details_screen_shot_image_view, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}

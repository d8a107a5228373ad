/*
 * Fills the activity's title text view and settings list fields from the bound source by id, each
 * cast to its field type, and sets the close image so that a click calls onCloseClicked through a
 * DebouncingOnClickListener, which ignores rapid repeated clicks. Unbind clears both fields but
 * leaves the click listener on the close view.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsatia.app.R;

public class AlertFeedOnboardingActivity$$ViewBinder<T extends com.lorsatia.app.application.alert.view.AlertFeedOnboardingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTitleTextView = finder.castView((View) finder.findRequiredView(source, R.id.onboarding_title, "field 'mTitleTextView'"), R.id.onboarding_title, "field 'mTitleTextView'");
    target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.onboarding_apps, "field 'mRecyclerView'"), R.id.onboarding_apps, "field 'mRecyclerView'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.new_feature_close_image, "method 'onCloseClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
      android.view.View clickedView
      ) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitleTextView = null;
    target.mRecyclerView = null;
  }
}

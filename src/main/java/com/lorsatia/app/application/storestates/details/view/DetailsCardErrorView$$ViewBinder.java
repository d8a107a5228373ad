/*
 * Binds the error card's retry text view to the mRetry field and clears it on unbind.
 * findRequiredView fails if the card's layout lacks the retry id.
 */
package com.lorsatia.app.application.storestates.details.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class DetailsCardErrorView$$ViewBinder<T extends DetailsCardErrorView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.retry, "field 'mRetry'");
    target.mRetry = finder.castView(view, R.id.retry, "field 'mRetry'");
  }

  @Override public void unbind(T target) {
    target.mRetry = null;
  }
}

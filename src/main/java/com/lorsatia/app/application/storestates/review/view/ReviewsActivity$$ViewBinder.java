package com.lorsatia.app.application.storestates.review.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.BaseAppInfoActivity$$ViewBinder;

public class ReviewsActivity$$ViewBinder<T extends ReviewsActivity> extends BaseAppInfoActivity$$ViewBinder<T> {
  /**
   * Binds the base class's views first, then the review list.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Fails at bind time if the layout has no review_list.
    view = finder.findRequiredView(source, R.id.review_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.review_list, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Drops the view reference on unbind.
    target.mRecyclerView = null;
  }
}

/*
 * Binds the RatingsActivity recycler view field on top of what the base activity's binder binds,
 * and clears it on unbind.
 */
package com.lorsatia.app.application.storestates.ratings.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.BaseAppInfoActivity$$ViewBinder;

public class RatingsActivity$$ViewBinder<T extends RatingsActivity> extends BaseAppInfoActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds its inherited fields first; unbind likewise delegates to the superclass
    // before clearing mRecyclerView.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.ratings_listview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.ratings_listview, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
  }
}

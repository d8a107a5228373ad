/*
 * Wires FavoriteAppsFragment's list view: bind looks up favorite_list in the source view, casts it
 * to CustomRecyclerView and stores it in mRecyclerView, and unbind sets that field back to null so
 * the fragment drops the view.
 */
package com.lorsatia.app.application.favorites.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.CustomRecyclerView;

public class FavoriteAppsFragment$$ViewBinder<T extends FavoriteAppsFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mRecyclerView =
                (CustomRecyclerView) finder.castView((View) finder.findRequiredView(source,
                        R.id.favorite_list, "field 'mRecyclerView'"),
                        R.id.favorite_list, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}

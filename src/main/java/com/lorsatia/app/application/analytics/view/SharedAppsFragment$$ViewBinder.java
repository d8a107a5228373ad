/*
 * Finds the required shared_app_list view in the source, casts it to CustomRecyclerView and
 * assigns it to the target's mRecyclerView. Unbind sets that field back to null, and the
 * fragment's null checks depend on that.
 */
package com.lorsatia.app.application.analytics.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.CustomRecyclerView;

public class SharedAppsFragment$$ViewBinder<T extends SharedAppsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.shared_app_list, "field 'mRecyclerView'");
        target.mRecyclerView = (CustomRecyclerView) finder.castView(view, R.id.shared_app_list, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}

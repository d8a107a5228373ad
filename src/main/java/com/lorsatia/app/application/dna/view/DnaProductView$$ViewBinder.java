/*
 * Finds the view with id recycler_view in a DnaProductView, assigns it to mRecyclerView as a
 * MaxHeightRecyclerView, and clears that field on unbind.
 */
package com.lorsatia.app.application.dna.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.MaxHeightRecyclerView;

public class DnaProductView$$ViewBinder<T extends DnaProductView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and the quoted field name appears in that
        // error.
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (MaxHeightRecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}

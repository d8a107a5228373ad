/*
 * Fills and clears the four view fields of CustomRecyclerView. bind finds each required view by id
 * in source and casts it to the field's type, and unbind sets all four back to null.
 */
package com.lorsatia.app.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class CustomRecyclerView$$ViewBinder<T extends CustomRecyclerView> implements ButterKnife.ViewBinder<T> {
    /**
     * The two stubs must still be ViewStubs when this runs, since CustomRecyclerView inflates them
     * only after binding.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mEmptyStub = finder.castView((View) finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyStub'"), R.id.empty_view, "field 'mEmptyStub'");
        target.mLoadMoreStub = finder.castView((View) finder.findRequiredView(source, R.id.more_view, "field 'mLoadMoreStub'"), R.id.more_view, "field 'mLoadMoreStub'");
        target.mSwipeRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'"), R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mEmptyStub = null;
        target.mLoadMoreStub = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
    }
}

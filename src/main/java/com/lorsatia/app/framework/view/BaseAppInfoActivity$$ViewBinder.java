/*
 * Butter Knife binder for BaseAppInfoActivity. bind looks up the header, content view, swipe
 * refresh layout and toolbar by id, each as an optional view, so a layout without one leaves that
 * field null. castView checks the view's type and names the field in its error. unbind clears the
 * same four fields so the activity no longer holds its views.
 */
package com.lorsatia.app.framework.view;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class BaseAppInfoActivity$$ViewBinder<T extends BaseAppInfoActivity> implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mHeaderLayout = (HeaderInfoLayout) finder.castView((View) finder
                .findOptionalView(source, R.id.app_title, null), R.id.app_title, "field 'mHeaderLayout'");
        // The content view is kept as a plain View, so it needs no type check.
        target.mContentView = (View) finder.findOptionalView(source, R.id.app_content_view, null);
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder
                .findOptionalView(source, R.id.activity_refreshable_layout, null), R.id.activity_refreshable_layout, "field 'mSwipeRefreshLayout'");
        target.mToolbar = (Toolbar) finder.castView((View) finder
                .findOptionalView(source, R.id.toolbar, null), R.id.toolbar, "field 'mToolbar'");
    }

    @Override
    public void unbind(T target) {
        target.mHeaderLayout = null;
        target.mContentView = null;
        target.mSwipeRefreshLayout = null;
        target.mToolbar = null;
    }
}

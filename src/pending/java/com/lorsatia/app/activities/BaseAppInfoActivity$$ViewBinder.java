package com.lorsatia.app.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.view.HeaderInfoLayout;

/**
 * Every view is looked up as optional, so a layout may omit any of them and the field stays null.
 * That is why the base activity null-checks each one.
 */
public class BaseAppInfoActivity$$ViewBinder<T extends BaseAppInfoActivity> implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mHeaderLayout = (HeaderInfoLayout) finder.castView((View) finder
                .findOptionalView(source, R.id.app_title, null), R.id.app_title, "field 'mHeaderLayout'");
        target.mErrorHideLayout = (LinearLayout) finder.castView((View) finder
                .findOptionalView(source, R.id.error_hide_layout, null), R.id.error_hide_layout, "field 'mErrorHideLayout'");
        target.mContentView = (LinearLayout) finder.castView((View) finder
                .findOptionalView(source, R.id.app_content_view, null), R.id.app_content_view, "field 'mContentView'");
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder
                .findOptionalView(source, R.id.activity_refreshable_layout, null), R.id.activity_refreshable_layout, "field 'mSwipeRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clears all bound views so the activity no longer holds them after unbind.
        target.mHeaderLayout = null;
        target.mErrorHideLayout = null;
        target.mContentView = null;
        target.mSwipeRefreshLayout = null;
    }
}

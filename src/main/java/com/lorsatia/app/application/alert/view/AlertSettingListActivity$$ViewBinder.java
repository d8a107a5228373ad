/*
 * Binds the swipe refresh layout and the alert list view of AlertSettingListActivity to their
 * fields and clears both in unbind. Both ids are required, so the activity's layout must contain
 * swipe_refresh_layout and alerts_container, or binding fails with the field name in the message.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.CustomRecyclerView;
import com.lorsatia.app.framework.view.CustomSwipeRefreshLayout;

public class AlertSettingListActivity$$ViewBinder<T extends AlertSettingListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.alerts_container, "field 'mMainView'");
    target.mMainView = finder.castView(view, R.id.alerts_container, "field 'mMainView'");
  }

  @Override public void unbind(T target) {
    target.mSwipeLayout = null;
    target.mMainView = null;
  }
}

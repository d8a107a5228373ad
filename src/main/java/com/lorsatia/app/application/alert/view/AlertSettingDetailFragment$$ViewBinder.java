/*
 * Connects each view field of an AlertSettingDetailFragment to its view in the inflated layout,
 * adds two click handlers, and later clears those fields again. bind must run after the layout
 * exists, because every lookup is required. unbind drops the references so the fragment holds no
 * views once its layout is gone. The two listeners call back into the fragment, so its click
 * handlers run only after bind has hooked them up.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsatia.app.R;

public class AlertSettingDetailFragment$$ViewBinder<T extends AlertSettingDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout.
    // castView fails the same way when the view is not of the field's type. The description names
    // the field, so the error points at it.
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentView'");
    // Content and item rows are kept as plain Views, so no cast is needed.
    target.mContentView = view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.trigger_rule_section_title, "field 'mTriggerRuleSectionHeader'");
    target.mTriggerRuleSectionHeader = finder.castView(view, R.id.trigger_rule_section_title, "field 'mTriggerRuleSectionHeader'");
    view = finder.findRequiredView(source, R.id.alert_setting_section_title, "field 'mAlertSettingSectionHeader'");
    target.mAlertSettingSectionHeader = finder.castView(view, R.id.alert_setting_section_title, "field 'mAlertSettingSectionHeader'");
    view = finder.findRequiredView(source, R.id.alert_country_item, "field 'mCountryItem'");
    target.mCountryItem = view;
    view = finder.findRequiredView(source, R.id.alert_push_item, "field 'mPushItem' and method 'togglePushSetting'");
    target.mPushItem = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled, so a fast double tap does not toggle the switch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.togglePushSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.add_alert_button, "field 'mAddAlertItem' and method 'addAlert'");
    target.mAddAlertItem = view;
    // The same debouncing keeps a double tap from starting the rule editor twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.addAlert();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_switch, "field 'mPushSwitch'");
    target.mPushSwitch = finder.castView(view, R.id.setting_switch, "field 'mPushSwitch'");
    view = finder.findRequiredView(source, R.id.notification_count_text, "field 'mNotificationCountText'");
    target.mNotificationCountText = finder.castView(view, R.id.notification_count_text, "field 'mNotificationCountText'");
    view = finder.findRequiredView(source, R.id.last_notification_time_text, "field 'mLastNotificationText'");
    target.mLastNotificationText = finder.castView(view, R.id.last_notification_time_text, "field 'mLastNotificationText'");
    view = finder.findRequiredView(source, R.id.alert_push_explanation, "field 'mAlertPushExplanation'");
    target.mAlertPushExplanation = finder.castView(view, R.id.alert_push_explanation, "field 'mAlertPushExplanation'");
    view = finder.findRequiredView(source, R.id.single_choice_setting_enabler, "field 'mEmailSetting'");
    target.mEmailSetting = finder.castView(view, R.id.single_choice_setting_enabler, "field 'mEmailSetting'");
  }

  @Override public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on the views
    // themselves.
    target.mSwipeRefreshLayout = null;
    target.mContentView = null;
    target.mRecyclerView = null;
    target.mTriggerRuleSectionHeader = null;
    target.mAlertSettingSectionHeader = null;
    target.mCountryItem = null;
    target.mPushItem = null;
    target.mAddAlertItem = null;
    target.mPushSwitch = null;
    target.mNotificationCountText = null;
    target.mLastNotificationText = null;
    target.mAlertPushExplanation = null;
    target.mEmailSetting = null;
  }
}

/*
 * Copies the views of an inflated ReportSettingsActivity layout into the activity's fields by
 * resource id, and wires click handling on three of them. bind first looks up each required view.
 * For the push item, the email item and the report-type item, it also stores the view and attaches
 * a click listener that calls the matching activity method. bind needs the layout to be inflated
 * already, since every lookup is required. unbind sets every field that bind assigned back to
 * null.
 */
package com.lorsatia.app.application.analytics.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.CheckBoxLayout;
import com.lorsatia.app.framework.view.CommonRadioGroup;
import com.lorsatia.app.framework.view.LoadingProgressBar;

/**
 * Fills in, and later clears, the view fields and click handlers of any ReportSettingsActivity
 * subtype T, so one binder serves the activity and its subclasses.
 */
public class ReportSettingsActivity$$ViewBinder<T extends ReportSettingsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Reused for the three views that need both a field and a click listener, so the same
        // instance can be stored and then given its listener.
        View view;
        // findRequiredView fails with an error naming the field when the id is absent from the
        // layout, so a missing view is reported at bind time and not as a later null field.
        target.mMainView = (View) finder.findRequiredView(source, R.id.setting_report_container, "field 'mMainView'");
        target.mNotificationTitleLayout = (View) finder.findRequiredView(source, R.id.setting_notification_title, "field 'mNotificationTitleLayout'");
        // The description names both the field and the handler method, because this one lookup
        // serves both.
        view = (View) finder.findRequiredView(source, R.id.setting_push_notification_item, "field 'mPushItemLayout' and method 'togglePushSwitch'");
        target.mPushItemLayout = view;
        // The ButterKnife debouncing listener ignores a click that arrives right after another
        // one, so a fast double tap runs togglePushSwitch only once and does not flip the switch
        // back.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.togglePushSwitch();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_email_notification_item, "field 'mEmailItemLayout' and method 'toggleEmailSwitch'");
        target.mEmailItemLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleEmailSwitch();
            }
        });
        // castView checks that the found view really is a CommonRadioGroup and reports a wrong
        // widget type with the field name in the message.
        target.mPushGranularityRadioGroup = (CommonRadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.settings_push_notification_type_radio_group, "field 'mPushGranularityRadioGroup'"), R.id.settings_push_notification_type_radio_group, "field 'mPushGranularityRadioGroup'");
        target.mEmailGranularityCheckGroup = (View) finder.findRequiredView(source, R.id.settings_email_notification_type_checkbox_group, "field 'mEmailGranularityCheckGroup'");
        view = (View) finder.findRequiredView(source, R.id.setting_report_type_item, "field 'mReportTypeItem' and method 'showReportTypeDialog'");
        target.mReportTypeItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showReportTypeDialog();
            }
        });
        target.mReportTypeLayout = (View) finder.findRequiredView(source, R.id.setting_report_type_layout, "field 'mReportTypeLayout'");
        target.mEmailDailyCheckBox = (CheckBoxLayout) finder.castView((View) finder.findRequiredView(source, R.id.setting_email_daily_checkbox, "field 'mEmailDailyCheckBox'"), R.id.setting_email_daily_checkbox, "field 'mEmailDailyCheckBox'");
        target.mEmailWeeklyCheckBox = (CheckBoxLayout) finder.castView((View) finder.findRequiredView(source, R.id.setting_email_weekly_checkbox, "field 'mEmailWeeklyCheckBox'"), R.id.setting_email_weekly_checkbox, "field 'mEmailWeeklyCheckBox'");
        target.mLoadingProgressBar = (LoadingProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.setting_loading_progress_bar, "field 'mLoadingProgressBar'"), R.id.setting_loading_progress_bar, "field 'mLoadingProgressBar'");
        target.mReportTypeDesText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.setting_report_type_desc_text, "field 'mReportTypeDesText'"), R.id.setting_report_type_desc_text, "field 'mReportTypeDesText'");
        target.mPushSettingLayout = (View) finder.findRequiredView(source, R.id.setting_push_notification_layout, "field 'mPushSettingLayout'");
        target.mConnectEmptyView = (View) finder.findRequiredView(source, R.id.connection_empty_view, "field 'mConnectEmptyView'");
        target.mDescTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.setting_report_disclaimer, "field 'mDescTextView'"), R.id.setting_report_disclaimer, "field 'mDescTextView'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are dropped here; the click listeners attached in bind stay on
        // the views themselves.
        target.mMainView = null;
        target.mNotificationTitleLayout = null;
        target.mPushItemLayout = null;
        target.mEmailItemLayout = null;
        target.mPushGranularityRadioGroup = null;
        target.mEmailGranularityCheckGroup = null;
        target.mReportTypeItem = null;
        target.mReportTypeLayout = null;
        target.mEmailDailyCheckBox = null;
        target.mEmailWeeklyCheckBox = null;
        target.mLoadingProgressBar = null;
        target.mReportTypeDesText = null;
        target.mPushSettingLayout = null;
        target.mConnectEmptyView = null;
        target.mDescTextView = null;
    }
}

/*
 * Connects the views of a report settings screen to fields of its activity and later drops those
 * references. bind looks up each view by resource ID in the given source and stores it on the
 * target. Where a field is narrower than View, the view is cast first. Three of the views also get
 * click listeners built from this binder and the target. unbind nulls the same fifteen fields.
 */
package com.lorsatia.app.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.view.CheckBoxLayout;
import com.lorsatia.app.view.CommonEmptyView;
import com.lorsatia.app.view.CommonRadioGroup;
import com.lorsatia.app.view.LoadingProgressBar;

public class ReportSettingsActivity$$ViewBinder<T extends ReportSettingsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.setting_report_container, "field 'mMainView'");
        target.mMainView = view;
        view = finder.findRequiredView(source, R.id.setting_notification_title, "field 'mNotificationTitleLayout'");
        target.mNotificationTitleLayout = view;
        // The description names both the field and a handler method, and the click listener goes
        // on the same view that is stored in the field.
        view = finder.findRequiredView(source, R.id.setting_push_notification_item, "field 'mPushItemLayout' and method 'togglePushSwitch'");
        target.mPushItemLayout = view;
        view.setOnClickListener(new PushItemClickListener(this,target));
        view = finder.findRequiredView(source, R.id.setting_email_notification_item, "field 'mEmailItemLayout' and method 'toggleEmailSwitch'");
        target.mEmailItemLayout = view;
        view.setOnClickListener(new EmailItemClickListener(this,target));
        view = finder.findRequiredView(source, R.id.settings_push_notification_type_radio_group, "field 'mPushGranularityRadioGroup'");
        // castView checks the found view against the field type, so a layout that uses a different
        // widget class under this ID fails during binding rather than at first use.
        target.mPushGranularityRadioGroup = (CommonRadioGroup) finder.castView(view, R.id.settings_push_notification_type_radio_group, "field 'mPushGranularityRadioGroup'");
        view = finder.findRequiredView(source, R.id.settings_email_notification_type_checkbox_group, "field 'mEmailGranularityCheckGroup'");
        // This group is kept as a plain View; the daily and weekly check boxes inside it are bound
        // separately further down as CheckBoxLayout.
        target.mEmailGranularityCheckGroup = view;
        view = finder.findRequiredView(source, R.id.setting_report_type_item, "field 'mReportTypeItem' and method 'showReportTypeDialog'");
        target.mReportTypeItem = view;
        view.setOnClickListener(new ReportTypeClickListener(this,target));
        view = finder.findRequiredView(source, R.id.setting_report_type_layout, "field 'mReportTypeLayout'");
        target.mReportTypeLayout = view;
        view = finder.findRequiredView(source, R.id.setting_email_daily_checkbox, "field 'mEmailDailyCheckBox'");
        target.mEmailDailyCheckBox = (CheckBoxLayout) finder.castView(view, R.id.setting_email_daily_checkbox, "field 'mEmailDailyCheckBox'");
        view = finder.findRequiredView(source, R.id.setting_email_weekly_checkbox, "field 'mEmailWeeklyCheckBox'");
        target.mEmailWeeklyCheckBox = (CheckBoxLayout) finder.castView(view, R.id.setting_email_weekly_checkbox, "field 'mEmailWeeklyCheckBox'");
        view = finder.findRequiredView(source, R.id.setting_loading_progress_bar, "field 'mLoadingProgressBar'");
        target.mLoadingProgressBar = (LoadingProgressBar) finder.castView(view, R.id.setting_loading_progress_bar, "field 'mLoadingProgressBar'");
        view = finder.findRequiredView(source, R.id.setting_report_type_desc_text, "field 'mReportTypeDesText'");
        target.mReportTypeDesText = (TextView) finder.castView(view, R.id.setting_report_type_desc_text, "field 'mReportTypeDesText'");
        view = finder.findRequiredView(source, R.id.setting_push_notification_layout, "field 'mPushSettingLayout'");
        target.mPushSettingLayout = view;
        view = finder.findRequiredView(source, R.id.report_settings_empty, "field 'mEmptyView'");
        target.mEmptyView = (CommonEmptyView) finder.castView(view, R.id.report_settings_empty, "field 'mEmptyView'");
        view = finder.findRequiredView(source, R.id.setting_report_disclaimer, "field 'mDescTextView'");
        target.mDescTextView = (TextView) finder.castView(view, R.id.setting_report_disclaimer, "field 'mDescTextView'");
    }

    @Override
    public void unbind(T target) {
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
        target.mEmptyView = null;
        target.mDescTextView = null;
    }
}

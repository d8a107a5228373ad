/*
 * Shows and edits report notification settings: whether push and email reports are on, how often
 * each is sent, and whether reports are aggregated or individual. onCreate binds the views, sets
 * up the toolbar and items, attaches listeners, then requests the settings when the network is
 * available. The fields settingContainer, pushSetting and reportTypeSetting hold the state that
 * refreshViews copies onto the switches, radio group, check boxes and texts. Leaving through back
 * or the home button uploads the whole container if one is held; otherwise the activity simply
 * finishes. onDestroy cancels any request still pending and dismisses the progress dialog.
 */
package com.lorsatia.app.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import com.lorsatia.app.api.ApiFactory;
import com.lorsatia.app.api.SummaryReportService;
import com.lorsatia.app.data.model.ReportSettingList;
import com.lorsatia.app.util.ActionBarUtils;
import com.lorsatia.app.util.DeviceHelper;
import com.lorsatia.app.util.FontUtils;
import com.lorsatia.app.util.PlayServicesHelper;
import com.lorsatia.app.util.ViewUtils;
import com.lorsatia.app.view.CheckBoxLayout;
import com.lorsatia.app.view.CheckItem;
import com.lorsatia.app.view.CommonEmptyView;
import com.lorsatia.app.view.CommonRadioGroup;
import com.lorsatia.app.view.LoadingProgressBar;

import retrofit2.Call;
import retrofit2.Callback;

public class ReportSettingsActivity extends BaseActivity {
    @Bind(R.id.setting_report_container) View mMainView;
    @Bind(R.id.setting_notification_title) View mNotificationTitleLayout;
    @Bind(R.id.setting_push_notification_item) View mPushItemLayout;
    @Bind(R.id.setting_email_notification_item) View mEmailItemLayout;
    @Bind(R.id.settings_push_notification_type_radio_group) CommonRadioGroup mPushGranularityRadioGroup;
    @Bind(R.id.settings_email_notification_type_checkbox_group) View mEmailGranularityCheckGroup;
    @Bind(R.id.setting_report_type_item) View mReportTypeItem;
    @Bind(R.id.setting_report_type_layout) View mReportTypeLayout;
    @Bind(R.id.setting_email_daily_checkbox) CheckBoxLayout mEmailDailyCheckBox;
    @Bind(R.id.setting_email_weekly_checkbox) CheckBoxLayout mEmailWeeklyCheckBox;
    @Bind(R.id.setting_loading_progress_bar) LoadingProgressBar mLoadingProgressBar;
    @Bind(R.id.setting_report_type_desc_text) TextView mReportTypeDesText;
    @Bind(R.id.setting_push_notification_layout) View mPushSettingLayout;
    @Bind(R.id.report_settings_empty) CommonEmptyView mEmptyView;
    @Bind(R.id.setting_report_disclaimer) TextView mDescTextView;

    /**
     * Both switches are found inside their item layouts in bindSwitchesAndListeners, so they are
     * null until that step has run.
     */
    SwitchCompat pushSwitch;
    SwitchCompat emailSwitch;
    TextView reportTypeStatusText;
    ProgressDialog progressDialog;
    /**
     * A non-null container decides, in saveSettingsOrExit, between uploading and finishing at
     * once.
     */
    ReportSettingList.SettingContainer settingContainer;
    /**
     * While this or reportTypeSetting is null, refreshViews skips its part of the screen and the
     * type dialog does not open.
     */
    ReportSettingList.ReportSetting pushSetting;
    ReportSettingList.ReportSetting reportTypeSetting;
    private Callback<ReportSettingList.SettingContainer> settingsCallback = new SettingsLoadCallback(this);
    private Callback<Void> uploadCallback = new UploadCallback(this);
    /**
     * One listener instance is shared by both the push and the email switch.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CheckedChangeListener(this);
    private CommonRadioGroup.OnCheckedChangeListener radioGroupListener = new RadioGroupListener(this);
    private CheckItem.CheckChangeListener checkBoxListener = new CheckBoxListener(this);
    private DialogInterface.OnClickListener dialogClickListener = new DialogClickListener(this);
    private Call<ReportSettingList.SettingContainer> settingsCall;
    private Call<Void> uploadCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analytics_report);
        // Binding has to come before the other setup calls, because they all dereference the bound
        // fields.
        ButterKnife.bind(this);
        initToolbar();
        initViews();
        bindSwitchesAndListeners();
        loadSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (settingsCall != null) {
            settingsCall.cancel();
        }
        if (uploadCall != null) {
            uploadCall.cancel();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            // Dismissing here keeps a still-showing dialog from outliving the activity's window.
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        saveSettingsOrExit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is routed through the same save path as back, and it reports the event as handled;
        // other items return whatever the superclass decides.
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                saveSettingsOrExit();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @OnClick(R.id.setting_push_notification_item)
    void togglePushSwitch() {
        pushSwitch.toggle();
    }

    @OnClick(R.id.setting_email_notification_item)
    void toggleEmailSwitch() {
        emailSwitch.toggle();
    }

    @OnClick(R.id.setting_report_type_item)
    void showReportTypeDialog() {
        // Before any settings are held there is nothing to preselect, so the click is ignored.
        if (reportTypeSetting == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Preselected index 0 means aggregated and 1 means individual, which has to match the
        // order of report_type_array.
        int checked = reportTypeSetting.isAggregated() ? 0 : 1;
        builder.setTitle(R.string.dialog_report_select_type_title).setSingleChoiceItems(
                R.array.report_type_array, checked, dialogClickListener)
                .show();
    }

    private void loadSettings() {
        // Without a network no request is made and the loading bar never starts, so
        // settingContainer stays null unless set elsewhere.
        if (DeviceHelper.isNetworkAvailable()) {
            mLoadingProgressBar.startLoading(5000);
            settingsCall = ApiFactory.create(SummaryReportService.class).getSettings();
            settingsCall.enqueue(settingsCallback);
        }
    }

    private void saveSettingsOrExit() {
        if (settingContainer != null) {
            // The dialog is indeterminate and not cancelable, so the user cannot dismiss it while
            // the upload runs.
            progressDialog = ProgressDialog.show(this, null,
                    getString(R.string.dialog_report_upload_setting), true, false);
            SummaryReportService service = ApiFactory.create(SummaryReportService.class);
            ReportSettingList.ReportSetting email = settingContainer.mSettings.mReportSettings.getEmailSetting();
            // An email setting with no granularity chosen is sent as daily, for example when both
            // email check boxes were left unchecked.
            if (!email.isGranularitySet()) {
                email.setGranularity(ReportSettingList.ReportGranularity.fromString("daily"));
            }
            uploadCall = service.setSettings(settingContainer);
            uploadCall.enqueue(uploadCallback);
        } else {
            supportFinishAfterTransition();
        }
    }

    private void bindSwitchesAndListeners() {
        pushSwitch = (SwitchCompat) mPushItemLayout.findViewById(R.id.setting_switch);
        emailSwitch = (SwitchCompat) mEmailItemLayout.findViewById(R.id.setting_switch);
        pushSwitch.setOnCheckedChangeListener(checkedChangeListener);
        emailSwitch.setOnCheckedChangeListener(checkedChangeListener);
        mPushGranularityRadioGroup.setOnCheckedChangeListener(radioGroupListener);
        mEmailDailyCheckBox.setOnCheckedChangeListener(checkBoxListener);
        mEmailWeeklyCheckBox.setOnCheckedChangeListener(checkBoxListener);
    }

    private void initViews() {
        ViewUtils.setupItem(mNotificationTitleLayout, R.string.setting_report_notification_title, 0);
        ViewUtils.setupItem(mPushItemLayout, R.string.setting_report_push_item_title, 0);
        ViewUtils.setupItem(mEmailItemLayout, R.string.setting_report_email_item_title, 0);
        ViewUtils.setupItem(mReportTypeItem, R.string.setting_report_type_title, 0);
        ViewUtils.applyStyle(mEmailDailyCheckBox);
        ViewUtils.applyStyle(mEmailWeeklyCheckBox);
        ViewUtils.applyStyle(mPushGranularityRadioGroup);
        FontUtils.applyFont(mReportTypeDesText);
        FontUtils.applyFont(mDescTextView);
        reportTypeStatusText = (TextView) mReportTypeItem.findViewById(R.id.setting_status_text);
        // The push section is shown only when Play services are available on the device.
        if (PlayServicesHelper.isAvailable(this)) {
            mPushSettingLayout.setVisibility(View.VISIBLE);
        } else {
            mPushSettingLayout.setVisibility(View.GONE);
        }
        if (DeviceHelper.isNetworkAvailable()) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            // With no network the whole settings container is replaced by the empty view, matching
            // loadSettings, which also skips its request in that case.
            mMainView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ViewUtils.applyStyle(toolbar);
        ActionBarUtils.setTitle(this, R.string.title_activity_analytics_report);
        ActionBarUtils.addTextMenu(this, getString(R.string.setting_report_help_menu),
                toolbar, "fonts/ProximaNova-Bold.otf", ContextCompat.getColor(this, R.color.setting_title_font_color),
                new HelpClickListener(this));
    }

    final void refreshViews() {
        if (pushSetting != null) {
            // setChecked on a SwitchCompat notifies the listener attached in
            // bindSwitchesAndListeners whenever the state actually changes.
            pushSwitch.setChecked(pushSetting.isEnabled());
            // Radio index 0 stands for daily and 1 for any other granularity, so a weekly push
            // setting selects 1.
            if (pushSetting.getGranularity().isDaily()) {
                mPushGranularityRadioGroup.check(0);
            } else {
                mPushGranularityRadioGroup.check(1);
            }
        }
        if (reportTypeSetting != null) {
            // The email switch and both check boxes are filled from reportTypeSetting, which also
            // drives the aggregated or individual texts below.
            emailSwitch.setChecked(reportTypeSetting.isEnabled());
            mEmailDailyCheckBox.setChecked(reportTypeSetting.getGranularity().isDaily());
            mEmailWeeklyCheckBox.setChecked(reportTypeSetting.getGranularity().isWeekly());
            if (reportTypeSetting.isAggregated()) {
                reportTypeStatusText.setText(R.string.setting_report_type_aggregated);
                mReportTypeDesText.setText(R.string.setting_report_type_aggregated_desc);
            } else {
                reportTypeStatusText.setText(R.string.setting_report_type_individual);
                mReportTypeDesText.setText(R.string.setting_report_type_individual_desc);
            }
        }
    }

    final void handleUploadResult(int result) {
        switch (result) {
            // -2: network problem, -1: other failure
            case -2:
                Toast.makeText(this, R.string.check_network_promotion, Toast.LENGTH_LONG).show();
                break;

            case -1:
                ViewUtils.showError(mMainView, null);
                break;
            // Any other result, for example 0, shows nothing.
            default:
                break;
        }
    }
}

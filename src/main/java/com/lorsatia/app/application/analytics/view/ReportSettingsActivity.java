/*
 * Shows and edits the push and email report-notification settings of an analytics user, then
 * uploads them when the user leaves. In onCreate, the views are bound, set up and given listeners,
 * and then loadSettings fetches a SettingContainer asynchronously. loadCallback keeps that
 * container and its push and email ReportSetting objects, and updateViews copies their values into
 * the widgets. From then on, the switch, radio-group, checkbox and dialog listeners write each
 * user change directly into those same setting objects. Back or Up calls saveSettings, which
 * uploads the mutated container and finishes the activity once uploadCallback runs; onDestroy
 * cancels any pending calls.
 */
package com.lorsatia.app.application.analytics.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.model.ReportSettingList;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.LanguageUtils;
import com.lorsatia.app.framework.utils.MarketReportSupport;
import com.lorsatia.app.framework.utils.PlayServicesChecker;
import com.lorsatia.app.framework.utils.ToolbarHelper;
import com.lorsatia.app.framework.view.BaseActivity;
import com.lorsatia.app.framework.view.BaseWebViewActivity;
import com.lorsatia.app.framework.view.CheckBoxLayout;
import com.lorsatia.app.framework.view.CheckableLayout;
import com.lorsatia.app.framework.view.CommonRadioGroup;
import com.lorsatia.app.framework.view.FontManager;
import com.lorsatia.app.framework.view.LoadingProgressBar;

import androidx.core.content.ContextCompat;

import app.network.ServiceFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.lorsatia.app.application.analytics.api.SummaryReportService;

/**
 * The settings page for report
 */
public class ReportSettingsActivity extends BaseActivity  {
    /**
     * Error codes passed to showError, which maps each one to its own way of reporting; any other
     * value shows nothing.
     */
    private static final int ERROR_LOADING = -1;
    private static final int ERROR_UPDATING = -2;

    @Bind(R.id.setting_report_container) View    mMainView;
    @Bind(R.id.setting_notification_title)       View    mNotificationTitleLayout;
    @Bind(R.id.setting_push_notification_item)   View    mPushItemLayout;
    @Bind(R.id.setting_email_notification_item)  View    mEmailItemLayout;

    @Bind(R.id.settings_push_notification_type_radio_group) CommonRadioGroup mPushGranularityRadioGroup;
    @Bind(R.id.settings_email_notification_type_checkbox_group) View mEmailGranularityCheckGroup;

    @Bind(R.id.setting_report_type_item)   View          mReportTypeItem;
    @Bind(R.id.setting_report_type_layout) View          mReportTypeLayout;
    /**
     * Status label inside the report-type item; it is looked up in setupViews, since it sits in an
     * included item layout and not at a top-level id.
     */
    private        TextView      reportTypeStatusText;

    @Bind(R.id.setting_email_daily_checkbox)  CheckBoxLayout       mEmailDailyCheckBox;
    @Bind(R.id.setting_email_weekly_checkbox) CheckBoxLayout       mEmailWeeklyCheckBox;

    @Bind(R.id.setting_loading_progress_bar) LoadingProgressBar   mLoadingProgressBar;

    @Bind(R.id.setting_report_type_desc_text) TextView mReportTypeDesText;
    @Bind(R.id.setting_push_notification_layout) View mPushSettingLayout;

    @Bind(R.id.connection_empty_view) View mConnectEmptyView;
    @Bind(R.id.setting_report_disclaimer) TextView mDescTextView;

    /**
     * Both pending calls are kept so that onDestroy can cancel them.
     */
    private Call<ReportSettingList.SettingContainer> loadCall;
    private Call<Void> uploadCall;

    private SwitchCompat pushSwitch;
    private SwitchCompat emailSwitch;
    /**
     * Null until a load has succeeded with complete data; saveSettings uses null to mean there is
     * nothing to upload.
     */
    private ReportSettingList.SettingContainer settingContainer;
    private ReportSettingList.ReportSetting pushSetting;
    private ReportSettingList.ReportSetting emailSetting;

    private ProgressDialog                progressDialog;

    /**
     * Handles the settings fetch: it hides the progress bar, checks the body and caches the
     * settings, then shows the main view. An incomplete body or an error status takes the
     * ERROR_LOADING path.
     */
    private Callback<ReportSettingList.SettingContainer> loadCallback = new Callback<ReportSettingList
            .SettingContainer>() {
        @Override
        public void onResponse(Call<ReportSettingList.SettingContainer> call,
                               Response<ReportSettingList.SettingContainer> response) {

            mLoadingProgressBar.cancelTimer();
            mLoadingProgressBar.setVisibility(View.GONE);

            if (response.isSuccessful()) {
                settingContainer = response.body();
                // A missing body, settings object or report-settings list is treated as a load
                // failure, and the container is reset to null so saveSettings will not upload a
                // partial object.
                if (settingContainer == null || settingContainer.mSettings == null || settingContainer.mSettings
                        .mReportSettings == null) {
                    settingContainer = null;
                    showError(ERROR_LOADING);
                    return;
                }

                ReportSettingList reportSettings = settingContainer.mSettings.mReportSettings;
                pushSetting = reportSettings.getPushSetting();
                emailSetting = reportSettings.getEmailSetting();

                // The push setting takes over the email setting's aggregated flag, so both
                // channels begin with the one report type that the dialog presents and later sets
                // on both together.
                if (pushSetting != null && emailSetting != null) {
                    pushSetting.setAggregated(emailSetting.isAggregated());
                }

                mMainView.setVisibility(View.VISIBLE);
                updateViews();
            } else {
                showError(ERROR_LOADING);
            }
        }

        @Override
        public void onFailure(Call<ReportSettingList.SettingContainer> call, Throwable t) {

            // onDestroy cancels loadCall, and a cancelled call ends here; returning early keeps
            // this callback from touching the views of an activity that is being destroyed.
            if (call.isCanceled()) {
                return;
            }

            mLoadingProgressBar.cancelTimer();
            mLoadingProgressBar.setVisibility(View.GONE);
            showError(ERROR_LOADING);
        }
    };

    private Callback<Void> uploadCallback = new Callback<Void>() {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {

            // The activity finishes after an upload in either case; on an error status, a toast
            // tells the user first.
            progressDialog.dismiss();
            if (!response.isSuccessful()) {
                showError(ERROR_UPDATING);
            }

            supportFinishAfterTransition();
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {

            // A cancelled upload comes from onDestroy, where the dialog is already dismissed, so
            // nothing more is done.
            if (call.isCanceled()) {
                return;
            }

            progressDialog.dismiss();
            showError(ERROR_UPDATING);

            supportFinishAfterTransition();
        }
    };

    /**
     * Shared by both switches. It tells them apart by reference, shows or hides that channel's
     * granularity controls, and stores the enabled flag. Then it recomputes whether the
     * report-type layout is visible.
     */
    private CompoundButton.OnCheckedChangeListener switchCheckedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (buttonView == pushSwitch) {
                mPushGranularityRadioGroup.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (pushSetting != null) {
                    pushSetting.setEnabled(isChecked);
                }
            } else if (buttonView == emailSwitch) {
                mEmailGranularityCheckGroup.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (emailSetting != null) {
                    emailSetting.setEnabled(isChecked);
                }
            }

            // The report-type row is shown only while at least one channel is on and the market
            // supports weekly reports. For example, with email on, push off and support present,
            // it is visible; with both switches off, it is hidden.
            if ((emailSwitch.isChecked() || pushSwitch.isChecked()) && MarketReportSupport.isWeeklyReportSupported()) {
                mReportTypeLayout.setVisibility(View.VISIBLE);
            } else {
                mReportTypeLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Replaces the push granularity with a fresh object from the selected position: 0 sets daily
     * and 1 sets weekly. Any other position leaves both flags at whatever a new ReportGranularity
     * holds.
     */
    private CommonRadioGroup.RadioGroupCheckListener pushGranularityListener = new CommonRadioGroup.RadioGroupCheckListener() {
        @Override
        public void onCheckedChanged(CommonRadioGroup group, int position) {

            if (pushSetting == null) {
                return;
            }

            ReportSettingList.ReportGranularity granularity = new ReportSettingList.ReportGranularity();
            switch (position) {
                case 0:
                    granularity.setDaily(true);
                    break;
                case 1:
                    granularity.setWeekly(true);
                    break;
            }

            pushSetting.setGranularity(granularity);
        }
    };

    /**
     * Edits the email granularity in place. The listener reads the boxes after the change, so both
     * boxes being unchecked means this change removed the last choice.
     */
    private CheckableLayout.OnCheckedChangeListener emailGranularityListener = new CheckableLayout
            .OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CheckableLayout layout, boolean isChecked) {
            if (emailSetting == null) {
                return;
            }

            ReportSettingList.ReportGranularity granularity = emailSetting.getGranularity();
            // For example, with only Daily checked, unchecking Daily leaves neither box checked,
            // so Daily is checked again and the granularity object is not written.
            if (mEmailWeeklyCheckBox.isChecked() || mEmailDailyCheckBox.isChecked()) {
                if (layout == mEmailDailyCheckBox) {
                    granularity.setDaily(isChecked);
                } else if (layout == mEmailWeeklyCheckBox) {
                    granularity.setWeekly(isChecked);
                }

                emailSetting.setGranularity(granularity);
            } else {
                // at least one email granularity must stay checked
                layout.setChecked(true);
            }
        }
    };

    private void setupToolbar() {

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ToolbarHelper.setupActionBar(this, R.string.title_activity_connections_report);
        ToolbarHelper.addColorButton(ReportSettingsActivity.this, getString(R.string.setting_report_help_menu), toolbar,
                                     ContextCompat.getColorStateList(this, R.color.primary_color_blue), this::openHelp);
    }

    /**
     * Must run after setupViews and before loadSettings. Both switches are found inside their item
     * layouts before either listener is attached, because switchCheckedListener reads both.
     */
    private void setupListeners() {

        pushSwitch = mPushItemLayout.findViewById(R.id.setting_switch);
        emailSwitch = mEmailItemLayout.findViewById(R.id.setting_switch);

        pushSwitch.setOnCheckedChangeListener(switchCheckedListener);
        emailSwitch.setOnCheckedChangeListener(switchCheckedListener);

        mPushGranularityRadioGroup.setOnCheckedChangeListener(pushGranularityListener);

        mEmailDailyCheckBox.setOnCheckedChangeListener(emailGranularityListener);
        mEmailWeeklyCheckBox.setOnCheckedChangeListener(emailGranularityListener);
    }

    private void setupViews() {

        setItemTitle(mNotificationTitleLayout, R.string.setting_report_notification_title);

        setItemTitle(mPushItemLayout, R.string.setting_report_push_item_title);
        setItemTitle(mEmailItemLayout, R.string.setting_report_email_item_title);

        setItemTitle(mReportTypeItem, R.string.setting_report_type_title);
        // The status text is read later by updateViews and by the report-type dialog listener.
        reportTypeStatusText = mReportTypeItem.findViewById(R.id.setting_status_text);
        FontManager.applyBoldFont(reportTypeStatusText);

        // hide push notification layout if not available
        if (PlayServicesChecker.isAvailable(this)) {
            mPushSettingLayout.setVisibility(View.VISIBLE);
        } else {
            mPushSettingLayout.setVisibility(View.GONE);
        }

        // Users who are not analytics users see the empty view in place of the settings.
        // loadSettings also returns early for them, so saveSettings just finishes.
        if (UserProfileModel.getInstance().isAnalyticsUser()) {
            mConnectEmptyView.setVisibility(View.GONE);
        } else {
            mMainView.setVisibility(View.GONE);
            mConnectEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void openHelp(View v) {

        // The help page is a bundled asset chosen by the lowercased language tag; for example, a
        // tag of "en-US" gives notifications_help_en-us.html.
        String language = LanguageUtils.getLanguageTag(getResources().getConfiguration().locale);
        String URL = "file:///android_asset/help/notifications_help_" + language.toLowerCase() + ".html";

        Intent intent = new Intent(this, BaseWebViewActivity.class);
        intent.putExtra("com.lorsatia.app.URL_KEY", URL);
        intent.putExtra("com.lorsatia.app.TITLE_KEY", R.string.setting_report_help_menu);
        startActivity(intent);

        AnalyticsTracker.trackReportSettings(this, "Help");
    }

    /**
     * Returns without a request for users who are not analytics users. Otherwise it starts the
     * progress bar and enqueues the fetch, whose result arrives in loadCallback.
     */
    private void loadSettings() {
        if (!UserProfileModel.getInstance().isAnalyticsUser()) {
            return;
        }

        mLoadingProgressBar.startProgress(5000);

        SummaryReportService settingsService = ServiceFactory.createPrimaryService(SummaryReportService.class);
        loadCall = settingsService.getSettings();
        loadCall.enqueue(loadCallback);
    }

    private void saveSettings() {

        // With nothing loaded, there is nothing to upload, so leaving does not wait on the
        // network.
        if (settingContainer == null) {
            supportFinishAfterTransition();
            return;
        }

        // Indeterminate and not cancelable, so the user cannot leave before uploadCallback
        // dismisses it and finishes the activity.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.dialog_report_upload_setting), true,
                                             false);
        SummaryReportService settingsService = ServiceFactory.createPrimaryService(SummaryReportService.class);

        // Set daily if no email granularity is set.
        ReportSettingList.ReportSetting email = settingContainer.mSettings.mReportSettings.getEmailSetting();
        // If no email granularity was ever chosen, daily is set before the container is sent.
        if (!email.isGranularitySet()) {
            email.setGranularity(ReportSettingList.ReportGranularity.fromString("daily"));
        }

        uploadCall = settingsService.setSettings(settingContainer);
        uploadCall.enqueue(uploadCallback);

        // Tracking runs as soon as the upload is enqueued, not after the server answers.
        AnalyticsTracker.trackPushAndEmailSettings(this, settingContainer.mSettings.mReportSettings, true);
    }

    private void setItemTitle(View parentView, int resId) {
        TextView titleTextView = parentView.findViewById(R.id.setting_title);
        // A layout without a setting_title view, or a zero resource id, is skipped and does not
        // fail.
        if (titleTextView != null && resId != 0) {
            titleTextView.setText(resId);
        }
    }

    private void showError(int error) {
        switch (error) {
            case ERROR_LOADING:
                AppNavigator.showLoadFailed(mMainView, null);
                break;
            case ERROR_UPDATING:
                Toast.makeText(this, R.string.check_network_promotion, Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Pushes the loaded settings into the widgets. The listeners are already attached, so setting
     * the switches also updates the visibility of the granularity groups.
     */
    private void updateViews() {

        if (pushSetting != null) {
            pushSwitch.setChecked(pushSetting.isEnabled());
            // The radio group shows only one choice: daily selects position 0, and anything else
            // selects weekly (position 1).
            if (pushSetting.getGranularity().isDaily()) {
                mPushGranularityRadioGroup.check(0);
            } else {
                mPushGranularityRadioGroup.check(1);
            }
        }

        if (emailSetting != null) {
            emailSwitch.setChecked(emailSetting.isEnabled());
            mEmailDailyCheckBox.setChecked(emailSetting.getGranularity().isDaily());
            mEmailWeeklyCheckBox.setChecked(emailSetting.getGranularity().isWeekly());

            // The report type is shown from the email setting alone; the load step copied its
            // aggregated flag onto the push setting.
            if (emailSetting.isAggregated()) {
                reportTypeStatusText.setText(R.string.setting_report_type_aggregated);
                mReportTypeDesText.setText(R.string.setting_report_type_aggregated_desc);
            } else {
                reportTypeStatusText.setText(R.string.setting_report_type_individual);
                mReportTypeDesText.setText(R.string.setting_report_type_individual_desc);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // super is not called; saveSettings finishes the activity itself, either at once or after
        // the upload completes.
        saveSettings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_analytics_report);
        // Binding has to follow setContentView, since the binder looks up required views in the
        // inflated layout.
        ButterKnife.bind(this);

        // The order matters: setupViews finds the status text and the switches' parent layouts,
        // setupListeners needs those views, and loadSettings is last so that its result lands on
        // fully wired widgets.
        setupToolbar();
        setupViews();
        setupListeners();
        loadSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling makes each callback's onFailure see a cancelled call and return, so no view
        // or dialog is touched after destruction.
        if (loadCall != null) {
            loadCall.cancel();
        }

        if (uploadCall != null) {
            uploadCall.cancel();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's Up arrow saves and leaves, the same as Back.
            case android.R.id.home:
                saveSettings();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps the dialog choice to the report type: 0 sets aggregated and 1 sets individual. Each
     * choice is applied to both channels and to the two labels, and the dialog then closes.
     */
    private DialogInterface.OnClickListener reportTypeDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    emailSetting.setAggregated(true);
                    if (pushSetting != null) {
                        pushSetting.setAggregated(true);
                    }
                    reportTypeStatusText.setText(R.string.setting_report_type_aggregated);
                    mReportTypeDesText.setText(R.string.setting_report_type_aggregated_desc);
                    break;
                case 1:
                    emailSetting.setAggregated(false);
                    if (pushSetting != null) {
                        pushSetting.setAggregated(false);
                    }
                    reportTypeStatusText.setText(R.string.setting_report_type_individual);
                    mReportTypeDesText.setText(R.string.setting_report_type_individual_desc);
                    break;
            }

            dialog.dismiss();
        }
    };

    @SuppressWarnings("unused")
    @OnClick(R.id.setting_report_type_item)
    void showReportTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The preselected item mirrors the mapping in reportTypeDialogListener: an individual
        // setting selects index 1 and an aggregated one selects index 0.
        boolean isIndividual = !emailSetting.isAggregated();
        AlertDialog dialog = builder.setTitle(R.string.dialog_report_select_type_title)
                               .setSingleChoiceItems(R.array.report_type_array, isIndividual ? 1 : 0, reportTypeDialogListener).show();

        FontManager.applyDialogTitleFont(dialog);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.setting_push_notification_item)
    void togglePushSwitch() {
        // Toggling changes the switch's checked state, which fires switchCheckedListener, so the
        // push setting and the visible controls follow a tap anywhere on the item row.
        pushSwitch.toggle();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.setting_email_notification_item)
    void toggleEmailSwitch() {
        emailSwitch.toggle();
    }
}

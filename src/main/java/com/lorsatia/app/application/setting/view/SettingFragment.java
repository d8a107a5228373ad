/*
 * Builds and runs the settings screen: it inflates fragment_settings, binds its rows through
 * ButterKnife, fills each row's title and status text, and routes row taps to dialogs, other
 * activities, a web view or stored preference changes. onCreateView sets everything up in a fixed
 * order: binding, then switches and texts, then the toolbar logout button, then the extra rows.
 * onResume refreshes the passcode status, and onDestroyView undoes the binding and takes the
 * logout button off the toolbar. Two switches mirror stored settings: the cellular limit from
 * LimitCellularManager, and the insights push flag held by an InsightsPushSettingModel that can
 * also update its switch through a listener.
 */
package com.lorsatia.app.application.setting.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.view.AlertSettingListActivity;
import com.lorsatia.app.application.analytics.view.ReportSettingsActivity;
import com.lorsatia.app.application.insights.model.InsightsPushSetting;
import com.lorsatia.app.application.insights.model.InsightsPushSettingModel;
import com.lorsatia.app.application.setting.model.LimitCellularManager;
import com.lorsatia.app.application.starter.model.NewFeatureUtils;
import com.lorsatia.app.framework.model.ManifestHelper;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.utils.ActivityStubs;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.LanguageUtils;
import com.lorsatia.app.framework.utils.ToolbarHelper;
import com.lorsatia.app.framework.view.BaseWebViewActivity;
import com.lorsatia.app.framework.view.FontManager;
import com.lorsatia.app.framework.view.ThemedToolbarFragment;

import app.intelligence.topcharts.PaywallMessageResolver;

import java.util.Locale;

import app.session.PasscodeReset;
import account.WebUrls;

public class SettingFragment extends ThemedToolbarFragment {
  /**
   * Each bound row is a LinearLayout whose children are looked up by id inside it: setting_title,
   * and where used setting_status_text, setting_switch or setting_indicator.
   */
  @Bind(R.id.setting_language_item) LinearLayout mLanguageItem;
  @Bind(R.id.setting_passcode_item) LinearLayout mPasscodeItem;
  @Bind(R.id.setting_currency_item) LinearLayout mCurrencyItem;
  @Bind(R.id.setting_limit_cellular_item) LinearLayout mLimitCellularItem;
  @Bind(R.id.setting_whats_new_item) LinearLayout mWhatsNewItem;
  @Bind(R.id.setting_version_history_item) LinearLayout mVerionHistoryItem;
  @Bind(R.id.setting_term_item) LinearLayout mTermItem;
  @Bind(R.id.setting_private_policy_item) LinearLayout mPrivacyItem;
  @Bind(R.id.setting_app_title) LinearLayout mAppTitleHeader;
  @Bind(R.id.setting_info_title) LinearLayout mInfoTitleHeader;
  @Bind(R.id.setting_notification_title) LinearLayout mNotificationHeader;

  @Bind(R.id.setting_debug_staging_server) LinearLayout mStageServerButton;
  @Bind(R.id.setting_debug_proxy) LinearLayout mProxySettingsButton;
  @Bind(R.id.setting_copy_token) LinearLayout mCopyTokenButton;
  @Bind(R.id.setting_paste_token) LinearLayout mPasteTokenButton;
  @Bind(R.id.setting_analytics_report_item) LinearLayout mReportItem;
  @Bind(R.id.setting_alert_item) LinearLayout mAlertItem;
  @Bind(R.id.setting_insights_push_item) LinearLayout mInsightsPushItem;

  @Bind(R.id.setting_version) TextView mVersionText;
  @Bind(R.id.main_view) View mMainView;

  /**
   * Request code sent when the staging-server action starts, and the only code that
   * onActivityResult acts on.
   */
  private static final int RESET_SERVER_REQUEST_CODE = 1000;
  private SwitchCompat cellularLimitSwitch;
  private SwitchCompat insightsPushSwitch;
  private InsightsPushSettingModel insightsPushModel;
  private PaywallMessageResolver alertFeedHelper;
  private TextView logoutButton;
  /**
   * Called by insightsPushModel after refreshSetting (started in initSwitches) to set the switch
   * from the refreshed value. It reads insightsPushSwitch, so that field has to be assigned before
   * refreshSetting is called, as initSwitches does.
   */
  private InsightsPushSettingModel.SettingModelListener insightsListener = new InsightsPushSettingModel.SettingModelListener() {
    @Override public void onSettingRefreshed(InsightsPushSetting setting) {
      insightsPushSwitch.setChecked(setting.isEnabled);
    }
  };

  /**
   * findViewById returns null when the row has no child with this id, so a caller would then fail
   * on its first use of the result.
   */
  private TextView findStatusText(LinearLayout layoutView) {
    return ((TextView) layoutView.findViewById(R.id.setting_status_text));
  }

  private TextView findTitleText(LinearLayout layoutView) {
    return ((TextView) layoutView.findViewById(R.id.setting_title));
  }

  /**
   * Fills all row texts first, then wires both switches. The cellular switch is set once from
   * LimitCellularManager. The insights switch is set right away from the model's current value and
   * again whenever refreshSetting reports back through insightsListener.
   */
  private void initSwitches() {
    populateItems();
    cellularLimitSwitch = (SwitchCompat) mLimitCellularItem.findViewById(R.id.setting_switch);
    cellularLimitSwitch.setChecked(LimitCellularManager.isCellularLimited());

    insightsPushModel = new InsightsPushSettingModel(getContext());
    insightsPushSwitch = (SwitchCompat) mInsightsPushItem.findViewById(R.id.setting_switch);
    insightsPushModel.refreshSetting(insightsListener);
    insightsPushSwitch.setChecked(insightsPushModel.isEnabled());
  }

  /**
   * Positive button of the logout dialog; the logout itself is left to PasscodeReset with the
   * hosting activity.
   */
  private void onLogoutConfirmed(DialogInterface dialog, int whichButton) {
    PasscodeReset.logout(getActivity());
  }

  private static void onLogoutCancelled(DialogInterface dialog, int whichButton) {
    dialog.dismiss();
  }

  /**
   * Nothing is logged out unless the positive button is pressed; the negative button only
   * dismisses the dialog.
   */
  private void showLogoutDialog(View button) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage(getResources().getString(R.string.settings_confirm_logout));
    builder.setPositiveButton(
        getResources().getString(R.string.settings_logout_text),
        (dialog, whichButton) -> onLogoutConfirmed(dialog, whichButton));

    builder.setNegativeButton(
        getResources().getString(R.string.settings_cancel_logout),
        (dialog, whichButton) -> onLogoutCancelled(dialog, whichButton));
    builder.show();
  }

  private static void onCurrencyDialogConfirmed(DialogInterface dialog, int whichButton) {
    dialog.dismiss();
  }

  /**
   * Sets the fixed text of every row and the current values shown in the language, passcode,
   * currency and version rows. Preferences are read once, and in this code the method is only
   * called from initSwitches. Later changes therefore stay unseen, except the passcode status,
   * which onResume rewrites.
   */
  private void populateItems() {
    PreferencesWrapper preferences = PreferencesWrapper.getPreferences();

    findTitleText(mAppTitleHeader).setText(R.string.settings_app_title);

    findTitleText(mLanguageItem).setText(R.string.language);
    TextView languageStatus = findStatusText(mLanguageItem);
    languageStatus.setVisibility(View.VISIBLE);
    FontManager.applySemiboldFont(languageStatus);
    languageStatus.setText(LanguageUtils.findSelectedLanguage(getContext()).displayName);

    findTitleText(mPasscodeItem).setText(R.string.settings_passcode_title);
    TextView passcodeStatus = findStatusText(mPasscodeItem);
    passcodeStatus.setVisibility(View.VISIBLE);
    FontManager.applySemiboldFont(passcodeStatus);
    if (preferences.isPasscodeEnabled()) {
      passcodeStatus.setText(getResources().getString(R.string.settings_passcode_set_text));
    } else {
      passcodeStatus.setText(getResources().getString(R.string.settings_passcode_notset_text));
    }

    findTitleText(mCurrencyItem).setText(R.string.settings_currency_text);
    TextView currencyStatus = findStatusText(mCurrencyItem);
    FontManager.applySemiboldFont(currencyStatus);
    currencyStatus.setVisibility(View.VISIBLE);
    // The currency format gets the preferred symbol as its first argument and the currency name as
    // its second.
    currencyStatus.setText(String.format(getString(R.string.setting_currency),
        preferences.getPreferredCurrencySymbol(), preferences.getPreferredCurrencyName()));
    // The currency row's indicator is removed from the layout (GONE keeps no space); a tap on this
    // row only opens the message dialog in showCurrency.
    mCurrencyItem.findViewById(R.id.setting_indicator).setVisibility(View.GONE);

    findTitleText(mLimitCellularItem).setText(R.string.limit_cellular_title);

    findTitleText(mNotificationHeader).setText(R.string.setting_report_notification_title);
    findTitleText(mReportItem).setText(R.string.setting_item_connections_report);
    findTitleText(mAlertItem).setText(R.string.setting_item_alerts);

    findTitleText(mInfoTitleHeader).setText(R.string.settings_info_title);
    findTitleText(mVerionHistoryItem).setText(R.string.settings_version_history_title);
    // The what's-new row stays bound and keeps its click handler, but it is removed from the
    // layout and disabled, so showNewFeature cannot be reached through it.
    mWhatsNewItem.setVisibility(View.GONE);
    mWhatsNewItem.setEnabled(false);
    findTitleText(mTermItem).setText(R.string.settings_term_service_title);
    findTitleText(mPrivacyItem).setText(R.string.settings_privacy_policy_title);

    findTitleText(mStageServerButton).setText(R.string.staging_server);
    findTitleText(mProxySettingsButton).setText(R.string.proxy_settings);
    findTitleText(mCopyTokenButton).setText(R.string.copy_token);
    findTitleText(mPasteTokenButton).setText(R.string.paste_token);
    findTitleText(mInsightsPushItem).setText(R.string.setting_insights_blog_push_title);

    String versionName = ManifestHelper.getVersionName(getActivity());
    mVersionText.setText(String.format(getString(R.string.settings_version), versionName));
  }

  /**
   * The logout button is kept in logoutButton so that onDestroyView can remove it from the toolbar
   * again.
   */
  private void setupToolbar(View view) {
    initToolbar(view, R.string.title_activity_settings);
    logoutButton = ToolbarHelper.addUpperCaseButton(getActivity(),
        getString(R.string.settings_logout_text),
        getToolbar(), ContextCompat.getColor(getActivity(), R.color.primary_color_blue),
        v -> showLogoutDialog(v));
    logoutButton.setId(R.id.toolbar_logout);
  }

  @Override public void onResume() {
    // The passcode can be changed in PasscodeSettingsActivity, and this fragment resumes when that
    // screen closes. The status is therefore re-read from preferences here, using the same rule as
    // populateItems.
    TextView passcodeStatus = findStatusText(mPasscodeItem);
    PreferencesWrapper preferences = PreferencesWrapper.getPreferences();
    if (preferences.isPasscodeEnabled()) {
      passcodeStatus.setText(getResources().getString(R.string.settings_passcode_set_text));
    } else {
      passcodeStatus.setText(getResources().getString(R.string.settings_passcode_notset_text));
    }

    super.onResume();
    AnalyticsTracker.trackScreenView(getActivity(), getClass().getSimpleName());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the staging-server request is handled, and resultCode and data are not checked, so
    // ActivityStubs.onContextAttached runs however that screen finished.
    if (requestCode == RESET_SERVER_REQUEST_CODE) {
      ActivityStubs.onContextAttached(getContext());
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_settings, container, false);
    // Binding must come first: initSwitches and setupToolbar read the bound fields, which stay
    // null until ButterKnife.bind assigns them.
    ButterKnife.bind(this, view);

    // Used only by showAlertSetting to ask whether the alert_feed feature is missing.
    alertFeedHelper = new PaywallMessageResolver(UserProfileModel.getInstance());

    initSwitches();
    setupToolbar(view);
    setupDebugButtons();

    return view;
  }

  /**
   * The staging, proxy, copy-token and paste-token rows are each handed to ActivityStubs.hideView;
   * their bound click handlers stay attached.
   */
  private void setupDebugButtons() {
    ActivityStubs.hideView(mStageServerButton);
    ActivityStubs.hideView(mProxySettingsButton);
    ActivityStubs.hideView(mCopyTokenButton);
    ActivityStubs.hideView(mPasteTokenButton);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding sets the bound fields back to null, so no handler that reads them may run after
    // this point.
    ButterKnife.unbind(this);
    // The logout button was added to a toolbar that belongs to the activity, so it is removed
    // explicitly. The null check covers an activity layout that has no R.id.toolbar.
    Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
    if (toolbar != null) {
      toolbar.removeView(logoutButton);
    }
  }

  @OnClick(R.id.setting_paste_token) void pasteToken() {
    ActivityStubs.onActivityResumed(getActivity());
  }

  @OnClick(R.id.setting_limit_cellular_item)
  void setCellularLimit() {
    // Stores the inverse of what the switch shows, then reads the stored value back into the
    // switch, so the switch follows LimitCellularManager. Example: the switch is on (limited), so
    // setLimitCellular(false) is called, and the switch turns off once the manager reports false.
    LimitCellularManager.setLimitCellular(!cellularLimitSwitch.isChecked());
    cellularLimitSwitch.setChecked(LimitCellularManager.isCellularLimited());
  }

  @OnClick(R.id.setting_insights_push_item)
  void setInsightsPushEnabled() {
    // Toggles the switch first and then stores its new state, so the stored flag equals what the
    // switch shows. If push is now on but the system reports notifications disabled for the app,
    // an error is shown on mMainView while the setting stays enabled.
    insightsPushSwitch.toggle();
    insightsPushModel.setEnabled(insightsPushSwitch.isChecked());
    if (insightsPushSwitch.isChecked() &&
        !NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
      AppNavigator.showError(mMainView, 0, R.string.insights_push_setting_disabled);
    }
  }

  @OnClick( { R.id.setting_version_history_item,
      R.id.setting_term_item, R.id.setting_private_policy_item }) void showWebView(View view) {
    String url;
    int titleId;
    // The locale of the current configuration picks the language for all three pages.
    Locale locale = getContext().getResources().getConfiguration().locale;
    switch (view.getId()) {
    case R.id.setting_private_policy_item:
      // privacyUrl and termsUrl are format strings filled with the API language code for that
      // locale.
      url = String.format(WebUrls.getInstance().privacyUrl, LanguageUtils.toApiLanguageCode(locale));
      titleId = R.string.settings_privacy_policy_title;
      break;
    case R.id.setting_term_item:
      url = String.format(WebUrls.getInstance().termsUrl, LanguageUtils.toApiLanguageCode(locale));
      titleId = R.string.settings_term_service_title;
      break;
    case R.id.setting_version_history_item:
      // Release notes come from a local asset whose name is built from the lowercased language
      // tag; a tag en-US, for example, gives release_notes_en-us.html.
      String languageSuffix = LanguageUtils.getLanguageTag(locale).toLowerCase();
      url = "file:///android_asset/release_notes/release_notes_" + languageSuffix + ".html";
      titleId = R.string.settings_version_history_title;
      break;
    default:
      // Any other view id starts no activity.
      return;
    }
    Intent intent = new Intent(getActivity(), BaseWebViewActivity.class);
    // The URL and the title's string resource id reach BaseWebViewActivity under these two extra
    // keys.
    intent.putExtra("com.lorsatia.app.URL_KEY", url);
    intent.putExtra("com.lorsatia.app.TITLE_KEY", titleId);
    startActivity(intent);
  }

  @OnClick(R.id.setting_currency_item) void showCurrency() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(getResources().getString(R.string.settings_currency_popup_title));
    builder.setMessage(getResources().getString(R.string.settings_currency_popup_text));
    builder.setPositiveButton(
        getResources().getString(android.R.string.ok),
        (dialog, whichButton) -> onCurrencyDialogConfirmed(dialog, whichButton));
    // The font is applied to the dialog returned by show, so it styles the dialog that is already
    // on screen.
    FontManager.applyDialogTitleFont(builder.show());
  }

  @OnClick(R.id.setting_language_item) void showLanguageSetting() {
    Intent intent = new Intent(getActivity(), LanguagePickerActivity.class);
    startActivity(intent);
  }

  @OnClick(R.id.setting_passcode_item) void showPassCodeSetting() {
    Intent intent = new Intent(getActivity(), PasscodeSettingsActivity.class);
    startActivity(intent);
  }

  @OnClick(R.id.setting_whats_new_item) void showNewFeature() {
    NewFeatureUtils.showNewFeature(getContext(), false);
  }

  @OnClick(R.id.setting_debug_staging_server) void showStagingServers() {
    // Passes this fragment together with the request code that onActivityResult checks for.
    ActivityStubs.onFragmentResult(SettingFragment.this, RESET_SERVER_REQUEST_CODE);
  }

  @OnClick(R.id.setting_copy_token) void copyToken() {
    ActivityStubs.onActivityCreated(getActivity());
  }

  @OnClick(R.id.setting_debug_proxy) void showProxySettings() {
    ActivityStubs.onActivityPaused(getActivity());
  }

  @OnClick(R.id.setting_analytics_report_item) void showReportSetting() {
    startActivity(new Intent(getActivity(), ReportSettingsActivity.class));
  }

  @OnClick(R.id.setting_alert_item) void showAlertSetting() {
    // When the user profile lacks the alert_feed feature, the paywall screen for that feature
    // opens instead of the alert list; null is passed as the third argument.
    if (alertFeedHelper.lacksFeature("alert_feed")) {
      startActivity(
          PaywallMessageResolver.createPaywallIntent(getActivity(), "alert_feed", null));
    } else {
      startActivity(new Intent(getActivity(), AlertSettingListActivity.class));
    }
  }
}

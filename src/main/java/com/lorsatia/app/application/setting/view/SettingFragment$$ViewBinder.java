/*
 * Connects SettingFragment's annotated fields to views in an inflated settings layout and routes
 * row taps to the fragment's handler methods. bind walks twenty view ids in a fixed order. For
 * each one it looks the view up in source through the Finder, casts it to the field's type and
 * stores it on target, and for fifteen of them it attaches a click listener that calls back into
 * target. unbind clears the same twenty fields, so any fragment code that reads them must run
 * after bind and before unbind.
 */
package com.lorsatia.app.application.setting.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsatia.app.R;

/**
 * The bound fields and handler methods are package-private on SettingFragment, so this binder has
 * to sit in the same package; T also lets a subclass of SettingFragment reuse it.
 */
public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the Finder searches for ids, here the view inflated in onCreateView. The single
   * local view is reused for every lookup, so each listener calls through the final target and
   * never through view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from the quoted description if the id is absent.
    // Every id listed here must therefore exist in the inflated layout, including rows that the
    // fragment later hides.
    view = finder.findRequiredView(source, R.id.setting_language_item, "field 'mLanguageItem' and method 'showLanguageSetting'");
    target.mLanguageItem = finder.castView(view, R.id.setting_language_item, "field 'mLanguageItem'");
    // DebouncingOnClickListener ignores clicks from any debounced listener until a reset it posts
    // to the main thread has run, so a fast double tap on a row does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.showLanguageSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_passcode_item, "field 'mPasscodeItem' and method 'showPassCodeSetting'");
    target.mPasscodeItem = finder.castView(view, R.id.setting_passcode_item, "field 'mPasscodeItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.showPassCodeSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_currency_item, "field 'mCurrencyItem' and method 'showCurrency'");
    target.mCurrencyItem = finder.castView(view, R.id.setting_currency_item, "field 'mCurrencyItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.showCurrency();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_limit_cellular_item, "field 'mLimitCellularItem' and method 'setCellularLimit'");
    target.mLimitCellularItem = finder.castView(view, R.id.setting_limit_cellular_item, "field 'mLimitCellularItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.setCellularLimit();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_whats_new_item, "field 'mWhatsNewItem' and method 'showNewFeature'");
    target.mWhatsNewItem = finder.castView(view, R.id.setting_whats_new_item, "field 'mWhatsNewItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.showNewFeature();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_version_history_item, "field 'mVerionHistoryItem' and method 'showWebView'");
    target.mVerionHistoryItem = finder.castView(view, R.id.setting_version_history_item, "field 'mVerionHistoryItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // The three web rows share showWebView and pass the clicked view along, because that
        // method picks the URL and the title from the view's id.
        target.showWebView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_term_item, "field 'mTermItem' and method 'showWebView'");
    target.mTermItem = finder.castView(view, R.id.setting_term_item, "field 'mTermItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.showWebView(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_private_policy_item, "field 'mPrivacyItem' and method 'showWebView'");
    target.mPrivacyItem = finder.castView(view, R.id.setting_private_policy_item, "field 'mPrivacyItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.showWebView(v);
      }
    });
    // The three section headers, the version text and the main view get fields only and no click
    // listener.
    view = finder.findRequiredView(source, R.id.setting_app_title, "field 'mAppTitleHeader'");
    target.mAppTitleHeader = finder.castView(view, R.id.setting_app_title, "field 'mAppTitleHeader'");
    view = finder.findRequiredView(source, R.id.setting_info_title, "field 'mInfoTitleHeader'");
    target.mInfoTitleHeader = finder.castView(view, R.id.setting_info_title, "field 'mInfoTitleHeader'");
    view = finder.findRequiredView(source, R.id.setting_notification_title, "field 'mNotificationHeader'");
    target.mNotificationHeader = finder.castView(view, R.id.setting_notification_title, "field 'mNotificationHeader'");
    view = finder.findRequiredView(source, R.id.setting_debug_staging_server, "field 'mStageServerButton' and method 'showStagingServers'");
    target.mStageServerButton = finder.castView(view, R.id.setting_debug_staging_server, "field 'mStageServerButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.showStagingServers();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_debug_proxy, "field 'mProxySettingsButton' and method 'showProxySettings'");
    target.mProxySettingsButton = finder.castView(view, R.id.setting_debug_proxy, "field 'mProxySettingsButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.showProxySettings();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_copy_token, "field 'mCopyTokenButton' and method 'copyToken'");
    target.mCopyTokenButton = finder.castView(view, R.id.setting_copy_token, "field 'mCopyTokenButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.copyToken();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_paste_token, "field 'mPasteTokenButton' and method 'pasteToken'");
    target.mPasteTokenButton = finder.castView(view, R.id.setting_paste_token, "field 'mPasteTokenButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.pasteToken();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_analytics_report_item, "field 'mReportItem' and method 'showReportSetting'");
    target.mReportItem = finder.castView(view, R.id.setting_analytics_report_item, "field 'mReportItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.showReportSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_alert_item, "field 'mAlertItem' and method 'showAlertSetting'");
    target.mAlertItem = finder.castView(view, R.id.setting_alert_item, "field 'mAlertItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.showAlertSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_insights_push_item, "field 'mInsightsPushItem' and method 'setInsightsPushEnabled'");
    target.mInsightsPushItem = finder.castView(view, R.id.setting_insights_push_item, "field 'mInsightsPushItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.setInsightsPushEnabled();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_version, "field 'mVersionText'");
    target.mVersionText = finder.castView(view, R.id.setting_version, "field 'mVersionText'");
    view = finder.findRequiredView(source, R.id.main_view, "field 'mMainView'");
    // mMainView is declared as a plain View, so the found view is stored without a cast.
    target.mMainView = view;
  }

  /**
   * Clears exactly the twenty fields set in bind; the listeners set on those views are not touched
   * here.
   */
  @Override public void unbind(T target) {
    target.mLanguageItem = null;
    target.mPasscodeItem = null;
    target.mCurrencyItem = null;
    target.mLimitCellularItem = null;
    target.mWhatsNewItem = null;
    target.mVerionHistoryItem = null;
    target.mTermItem = null;
    target.mPrivacyItem = null;
    target.mAppTitleHeader = null;
    target.mInfoTitleHeader = null;
    target.mNotificationHeader = null;
    target.mStageServerButton = null;
    target.mProxySettingsButton = null;
    target.mCopyTokenButton = null;
    target.mPasteTokenButton = null;
    target.mReportItem = null;
    target.mAlertItem = null;
    target.mInsightsPushItem = null;
    target.mVersionText = null;
    target.mMainView = null;
  }
}

/*
 * Connects SettingFragment's annotated fields and click handlers to views in an inflated layout.
 * bind looks up each id in source through the finder and casts the view into the matching target
 * field. For each clickable row it also attaches a listener object built with this binder and the
 * target; the three header rows and the two text views get no listener. unbind clears every field
 * that bind set, so the fragment no longer references the view tree, and it is reached through
 * ButterKnife.unbind in the fragment's onDestroyView.
 */
package com.lorsatia.app.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class SettingFragment$$ViewBinder<T extends com.lorsatia.app.activities.SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each clickable row, because the same view must be cast into its
    // field and given its listener before the next lookup overwrites it.
    View view;
    // findRequiredView fails rather than returning null when the id is absent, so every id below
    // must exist in the layout passed as source; the description text names the field and handler
    // for that failure message.
    view = finder.findRequiredView(source, R.id.setting_passcode_item, "field 'mPasscodeItem' and method 'showPassCodeSetting'");
    target.mPasscodeItem = finder.castView(view, R.id.setting_passcode_item, "field 'mPasscodeItem'");
    view.setOnClickListener(new PasscodeClickListener(this, target));
    view = finder.findRequiredView(source, R.id.setting_currency_item, "field 'mCurrencyItem' and method 'showCurrency'");
    target.mCurrencyItem = finder.castView(view, R.id.setting_currency_item, "field 'mCurrencyItem'");
    view.setOnClickListener(new CurrencyClickListener(this, target));
    view = finder.findRequiredView(source, R.id.setting_limit_cellular_item, "field 'mLimitCellularItem' and method 'setCellularLimit'");
    target.mLimitCellularItem = finder.castView(view, R.id.setting_limit_cellular_item, "field 'mLimitCellularItem'");
    view.setOnClickListener(new CellularLimitClickListener(this, target));
    view = finder.findRequiredView(source, R.id.setting_whats_new_item, "field 'mWhatsNewItem' and method 'showNewFeature'");
    target.mWhatsNewItem = finder.castView(view, R.id.setting_whats_new_item, "field 'mWhatsNewItem'");
    view.setOnClickListener(new NewFeatureClickListener(this, target));
    // Version history, terms and privacy rows are all described as going to showWebView, which
    // tells them apart by view id, yet each gets its own listener class here.
    view = finder.findRequiredView(source, R.id.setting_version_history_item, "field 'mVerionHistoryItem' and method 'showWebView'");
    target.mVerionHistoryItem = finder.castView(view, R.id.setting_version_history_item, "field 'mVerionHistoryItem'");
    view.setOnClickListener(new VersionHistoryClickListener(this, target));
    view = finder.findRequiredView(source, R.id.setting_term_item, "field 'mTermItem' and method 'showWebView'");
    target.mTermItem = finder.castView(view, R.id.setting_term_item, "field 'mTermItem'");
    view.setOnClickListener(new TermClickListener(this, target));
    view = finder.findRequiredView(source, R.id.setting_private_policy_item, "field 'mPrivacyItem' and method 'showWebView'");
    target.mPrivacyItem = finder.castView(view, R.id.setting_private_policy_item, "field 'mPrivacyItem'");
    view.setOnClickListener(new PrivacyClickListener(this, target));
    // Header rows are bound only as fields for labelling and fonts; nothing listens for clicks on
    // them.
    target.mAppTitleHeader = finder.castView(finder.findRequiredView(source, R.id.setting_app_title, "field 'mAppTitleHeader'"), R.id.setting_app_title, "field 'mAppTitleHeader'");
    target.mInfoTitleHeader = finder.castView(finder.findRequiredView(source, R.id.setting_info_title, "field 'mInfoTitleHeader'"), R.id.setting_info_title, "field 'mInfoTitleHeader'");
    target.mNotificationHeader = finder.castView(finder.findRequiredView(source, R.id.setting_notification_title, "field 'mNotificationHeader'"), R.id.setting_notification_title, "field 'mNotificationHeader'");
    view = finder.findRequiredView(source, R.id.setting_debug_staging_server, "field 'mStageServerButton' and method 'showStagingServers'");
    target.mStageServerButton = finder.castView(view, R.id.setting_debug_staging_server, "field 'mStageServerButton'");
    view.setOnClickListener(new StagingServerClickListener(this, target));
    view = finder.findRequiredView(source, R.id.setting_analytics_report_item, "field 'mReportItem' and method 'showReportSetting'");
    target.mReportItem = finder.castView(view, R.id.setting_analytics_report_item, "field 'mReportItem'");
    view.setOnClickListener(new ReportClickListener(this, target));
    target.mTermContent = finder.castView(finder.findRequiredView(source, R.id.setting_term_content, "field 'mTermContent'"), R.id.setting_term_content, "field 'mTermContent'");
    target.mVersionText = finder.castView(finder.findRequiredView(source, R.id.setting_version, "field 'mVersionText'"), R.id.setting_version, "field 'mVersionText'");
  }

  /**
   * Clears exactly the fields bind filled; a field added to bind must also be nulled here, or the
   * fragment keeps the old view after its view tree is destroyed.
   */
  @Override public void unbind(T target) {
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
    target.mReportItem = null;
    target.mTermContent = null;
    target.mVersionText = null;
  }
}

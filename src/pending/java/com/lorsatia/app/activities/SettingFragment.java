/*
 * Builds the settings screen by inflating fragment_settings, binding its rows, and setting their
 * fonts and labels from string resources and the current user settings; it also adds a logout
 * button to the toolbar. Row clicks open passcode or report settings for a result, show a currency
 * notice dialog, flip the cellular-data limit, open release notes, terms or privacy in
 * BaseWebViewActivity, or show what's new. The bound fields, cellularSwitch and logoutButton are
 * set in onCreateView and must exist before any handler or onResume runs. onDestroyView unbinds
 * the rows and removes logoutButton from the activity toolbar.
 */
package com.lorsatia.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import com.lorsatia.app.config.ApiEndpoints;
import com.lorsatia.app.util.AnalyticsTracker;
import com.lorsatia.app.util.AppVersionUtil;
import com.lorsatia.app.util.FontUtils;
import com.lorsatia.app.util.LogoutButtonFactory;
import com.lorsatia.app.util.NetworkUtils;
import com.lorsatia.app.util.SessionHelper;
import com.lorsatia.app.util.UserSettings;
import com.lorsatia.app.util.ViewUtils;
import com.newrelic.agent.android.NewRelic;

public class SettingFragment extends BaseFragment {
    @Bind(R.id.setting_passcode_item)
    LinearLayout mPasscodeItem;
    @Bind(R.id.setting_currency_item)
    LinearLayout mCurrencyItem;
    @Bind(R.id.setting_limit_cellular_item)
    LinearLayout mLimitCellularItem;
    @Bind(R.id.setting_whats_new_item)
    LinearLayout mWhatsNewItem;
    @Bind(R.id.setting_version_history_item)
    LinearLayout mVerionHistoryItem;
    @Bind(R.id.setting_term_item)
    LinearLayout mTermItem;
    @Bind(R.id.setting_private_policy_item)
    LinearLayout mPrivacyItem;
    @Bind(R.id.setting_app_title)
    LinearLayout mAppTitleHeader;
    @Bind(R.id.setting_info_title)
    LinearLayout mInfoTitleHeader;
    @Bind(R.id.setting_notification_title)
    LinearLayout mNotificationHeader;
    @Bind(R.id.setting_analytics_report_item)
    LinearLayout mReportItem;

    @Bind(R.id.setting_debug_staging_server)
    LinearLayout mStageServerButton;
    @Bind(R.id.setting_term_content)
    TextView mTermContent;
    @Bind(R.id.setting_version)
    TextView mVersionText;

    private TextView logoutButton;

    private SwitchCompat cellularSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding has to come before initViews, setupLogout and hideStagingButton, which all read
        // the bound fields.
        ButterKnife.bind(this, rootView);
        initViews();
        setupLogout(rootView);
        // The staging-server row is always hidden here, although populateItems still gives it a
        // title.
        hideStagingButton();
        NewRelic.setInteractionName("Display Settings");
        return rootView;
    }

    @OnClick(R.id.setting_passcode_item)
    void showPassCodeSetting() {
        startActivityForResult(new Intent(getActivity(), PasscodeSettingsActivity.class), 0);
    }

    @OnClick(R.id.setting_currency_item)
    void showCurrency() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getResources().getString(R.string.settings_currency_popup_title));
        alertDialogBuilder.setMessage(getResources().getString(R.string.settings_currency_popup_text));
        // The dialog has only an OK button, and its click goes to a listener built with this
        // fragment.
        alertDialogBuilder.setPositiveButton(getResources().getString(android.R.string.ok), new CurrencyDialogClickListener(SettingFragment.this));
        alertDialogBuilder.show();
    }

    @OnClick(R.id.setting_limit_cellular_item)
    void setCellularLimit() {
        // Stores the opposite of the switch's current state, then reads the stored value back, so
        // the switch shows what NetworkUtils holds; e.g. an unchecked switch sets the limit to
        // true and then becomes checked.
        NetworkUtils.setCellularLimited(!cellularSwitch.isChecked());
        cellularSwitch.setChecked(NetworkUtils.isCellularLimited());
    }

    @OnClick({R.id.setting_version_history_item, R.id.setting_term_item, R.id.setting_private_policy_item})
    void showWebView(View clickedView) {
        // These defaults only matter for an unmatched id, which returns before any activity is
        // started.
        String url = "";
        int titleResId = 0;
        switch (clickedView.getId()) {
            case R.id.setting_version_history_item:
                // Release notes come from a bundled asset whose file name ends with the suffix
                // from ViewUtils plus .html.
                url = "file:///android_asset/release_notes/release_notes_" + ViewUtils.getReleaseNotesSuffix() + ".html";
                titleResId = R.string.settings_version_history_title;
                break;
            case R.id.setting_term_item:
                url = ApiEndpoints.getInstance().termsUrl;
                titleResId = R.string.settings_term_service_title;
                break;
            case R.id.setting_private_policy_item:
                url = ApiEndpoints.getInstance().privacyPolicyUrl;
                titleResId = R.string.settings_privacy_policy_title;
                break;
            default:
                return;
        }
        // The web view activity receives the URL string and a string resource id for its title
        // under these two keys.
        final Intent in = new Intent(getActivity(), BaseWebViewActivity.class);
        in.putExtra("com.lorsatia.app.URL_KEY", url);
        in.putExtra("com.lorsatia.app.TITLE_KEY", titleResId);
        startActivity(in);
    }

    @OnClick(R.id.setting_whats_new_item)
    void showNewFeature() {
        SessionHelper.showWhatsNew(getContext(), false);
    }

    @OnClick(R.id.setting_debug_staging_server)
    void showStagingServers() {
    }

    @OnClick(R.id.setting_analytics_report_item)
    void showReportSetting() {
        startActivityForResult(new Intent(getActivity(), ReportSettingsActivity.class), 0);
    }

    private void hideStagingButton() {
        mStageServerButton.setVisibility(View.GONE);
    }

    private void initViews() {
        applyFonts();
        populateItems();
        // The switch is a child of the cellular row, so it can only be found after binding; it
        // starts from the stored limit.
        cellularSwitch = (SwitchCompat) mLimitCellularItem.findViewById(R.id.setting_switch);
        cellularSwitch.setChecked(NetworkUtils.isCellularLimited());
    }

    private void applyFonts() {
        applyFontsToItem(mAppTitleHeader);
        applyFontsToItem(mInfoTitleHeader);
        applyFontsToItem(mNotificationHeader);
        applyFontsToItem(mPasscodeItem);
        applyFontsToItem(mCurrencyItem);
        applyFontsToItem(mLimitCellularItem);
        applyFontsToItem(mVerionHistoryItem);
        applyFontsToItem(mWhatsNewItem);
        applyFontsToItem(mTermItem);
        applyFontsToItem(mPrivacyItem);
        applyFontsToItem(mReportItem);
        // The two plain text views are styled directly, without the title and status lookup used
        // for rows.
        FontUtils.applyFont(mTermContent);
        FontUtils.applyFont(mVersionText);
    }

    private void populateItems() {
        final UserSettings userSettings = UserSettings.getInstance();
        findTitleView(mAppTitleHeader).setText(R.string.settings_app_title);
        findTitleView(mPasscodeItem).setText(R.string.settings_passcode_title);
        // The status line is made visible explicitly and shows whether a passcode is set; onResume
        // repeats the same check each time the fragment resumes.
        TextView statusText = findStatusView(mPasscodeItem);
        statusText.setVisibility(View.VISIBLE);
        if (userSettings.isPasscodeSet()) {
            statusText.setText(getResources().getString(R.string.settings_passcode_set_text));
        } else {
            statusText.setText(getResources().getString(R.string.settings_passcode_notset_text));
        }
        findTitleView(mCurrencyItem).setText(R.string.settings_currency_text);
        statusText = findStatusView(mCurrencyItem);
        statusText.setVisibility(View.VISIBLE);
        // The setting_currency format receives the currency code and then the symbol as its two
        // arguments, and the row's indicator is hidden just below.
        statusText.setText(String.format(getString(R.string.setting_currency), userSettings.getCurrencyCode(), userSettings.getCurrencySymbol()));
        mCurrencyItem.findViewById(R.id.setting_indicator).setVisibility(View.GONE);
        findTitleView(mLimitCellularItem).setText(R.string.limit_cellular_title);
        findTitleView(mNotificationHeader).setText(R.string.setting_report_notification_title);
        findTitleView(mReportItem).setText(R.string.setting_item_analytics_report);
        findTitleView(mInfoTitleHeader).setText(R.string.settings_info_title);
        findTitleView(mVerionHistoryItem).setText(R.string.settings_version_history_title);
        findTitleView(mWhatsNewItem).setText(R.string.settings_whats_new_title);
        findTitleView(mTermItem).setText(R.string.settings_term_service_title);
        findTitleView(mPrivacyItem).setText(R.string.settings_privacy_policy_title);
        findTitleView(mStageServerButton).setText(R.string.staging_server);
        String version = AppVersionUtil.getVersionName(getActivity());
        // The version name from AppVersionUtil is inserted into the settings_version format
        // string.
        mVersionText.setText(String.format(getString(R.string.settings_version), version));
    }

    /**
     * findViewById returns null when the row has no setting_title child, so callers that call
     * setText directly rely on every listed row having one.
     */
    private TextView findTitleView(LinearLayout linearLayout) {
        return (TextView) linearLayout.findViewById(R.id.setting_title);
    }

    private TextView findStatusView(LinearLayout linearLayout) {
        return (TextView) linearLayout.findViewById(R.id.setting_status_text);
    }

    /**
     * Rows differ in which children they contain, so each lookup is null-checked, and a missing
     * title or status view is simply skipped.
     */
    private void applyFontsToItem(LinearLayout linearLayout) {
        // Setting title
        TextView tv = (TextView) linearLayout.findViewById(R.id.setting_title);
        if (tv != null) {
            FontUtils.applyFont(tv);
        }
        // Setting status text
        tv = (TextView) linearLayout.findViewById(R.id.setting_status_text);
        if (tv != null) {
            FontUtils.applyFont(tv);
        }
    }

    private void setupLogout(final View rootView) {
        // setupToolbar is called before getToolbar() is read to host the logout button.
        setupToolbar(rootView, R.string.title_activity_settings);
        // The button reference is kept so onDestroyView can remove it. The button uses the bold
        // font asset path and the setting_title_font_color color, and its clicks go to a listener
        // built with this fragment.
        logoutButton = LogoutButtonFactory.createButton(getActivity(), getString(R.string.settings_logout_text),
                getToolbar(), "fonts/ProximaNova-Bold.otf",
                ContextCompat.b(getActivity(), R.color.setting_title_font_color),
                new LogoutClickListener(SettingFragment.this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Remove the logout button from the toolbar
        Toolbar mainToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        mainToolbar.removeView(logoutButton);
    }

    @Override
    public void onResume() {
        // Refreshes the passcode status each time the fragment resumes, including on return from
        // the activity started by showPassCodeSetting. This runs before super.onResume, and the
        // screen is then reported to AnalyticsTracker by class name.
        TextView statusText = findStatusView(mPasscodeItem);
        if (UserSettings.getInstance().isPasscodeSet()) {
            statusText.setText(getResources().getString(R.string.settings_passcode_set_text));
        } else {
            statusText.setText(getResources().getString(R.string.settings_passcode_notset_text));
        }
        super.onResume();
        AnalyticsTracker.trackScreen(getActivity(), getClass().getSimpleName());
    }
}

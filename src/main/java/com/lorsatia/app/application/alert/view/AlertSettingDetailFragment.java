/*
 * Base screen for editing one alert. It shows the alert's trigger rules in a list, fills in
 * setting rows such as push notification and country, and sends rule edits and additions to
 * AlertTriggerRuleEditActivity. Subclasses supply the rule holder (getRuleManager), the alert
 * being edited (getSettingsHolder) and the limit check canAddAlert. Edited rules come back through
 * onActivityResult into the rule holder, and onRulesChanged copies the rules onto the alert and
 * shows or hides the add button. Request codes 100 and 101 tell edit results apart from add
 * results.
 */
package com.lorsatia.app.application.alert.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.alerts.AlertTriggerRule;
import com.lorsatia.app.framework.utils.SnackbarHelper;
import com.lorsatia.app.framework.view.FontManager;

import org.parceler.Parcels;

import alert.settings.AlertConditionViewModel;
import alert.settings.AlertEditPresenter;

/**
 * use adapter and data source are base on the abstract implementation
 */
public abstract class AlertSettingDetailFragment extends Fragment implements AlertConditionViewModel.TriggerRuleListener {

    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.content_layout)
    View                                                mContentView;

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.trigger_rule_section_title)
    TextView mTriggerRuleSectionHeader;

    @Bind(R.id.alert_setting_section_title)
    TextView mAlertSettingSectionHeader;

    @Bind(R.id.alert_country_item)
    View                                                mCountryItem;

    @Bind(R.id.alert_push_item)
    View mPushItem;

    @Bind(R.id.add_alert_button)
    View                                                mAddAlertItem;

    @Bind(R.id.setting_switch)
    SwitchCompat mPushSwitch;

    @Bind(R.id.notification_count_text)
    TextView mNotificationCountText;

    @Bind(R.id.last_notification_time_text)
    TextView mLastNotificationText;

    @Bind(R.id.alert_push_explanation)
    TextView mAlertPushExplanation;

    @Bind(R.id.single_choice_setting_enabler)
    SingleChoiceSettingEnabler mEmailSetting;


    private TriggerRuleAdapter mTriggerRuleAdapter;
    /**
     * Holds the rule opened by onRuleClicked. onActivityResult passes it to updateRule as the old
     * value and then resets it to null.
     */
    private AlertTriggerRule mEditingTriggerRule;
    /**
     * Shared by all rule rows; onRuleClicked expects each clicked row's tag to be its
     * AlertTriggerRule.
     */
    private View.OnClickListener mRuleClickListener = (View v) -> onRuleClicked(v);

    private void onRuleClicked(View v) {
        mEditingTriggerRule = (AlertTriggerRule) v.getTag();
        Intent intent = new Intent(getContext(), AlertTriggerRuleEditActivity.class);
        // The rule travels wrapped by Parceler, and the market flag is passed on to
        // TriggerRuleEditorHolder in the editor activity.
        intent.putExtra("com.lorsatia.app.ALERT_TRIGGER_RULE", Parcels.wrap(mEditingTriggerRule));
        intent.putExtra("com.lorsatia.app.ALERT_TRIGGER_RULE_FOR_MARKET", isMarketAlert());
        // 100: edit an existing trigger rule
        startActivityForResult(intent, 100);
    }

    /**
     * The push row gets its title with a null status, so its status text stays as the layout had
     * it. The country row only gets a semibold status font.
     */
    protected void bindSettingItems() {
        bindSettingItemRes(mPushItem, R.string.app_alert_push_notification, null);

        clearSettingStatus(mCountryItem);
    }

    protected void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reads rules from the rule holder directly, so notifyDataSetChanged after
        // addRule or updateRule is enough to refresh it.
        mTriggerRuleAdapter = new TriggerRuleAdapter(getRuleManager(), mRuleClickListener);
        mRecyclerView.setAdapter(mTriggerRuleAdapter);
    }

    /**
     * The adapter exists before the listener is registered, so callbacks can refresh it.
     * onRulesChanged runs once here so the button matches the initial rules without waiting for
     * a callback.
     */
    protected void initView() {
        bindSettingItems();
        setupRecyclerView();
        onRulesChanged();
        getRuleManager().setListener(this);
    }

    protected abstract AlertConditionViewModel getRuleManager();
    protected abstract AlertEditPresenter getSettingsHolder();

    /**
     * Reads the flag from the alert held by getSettingsHolder, so the holder must already be set
     * up.
     */
    protected boolean isMarketAlert() {
        return getSettingsHolder().alertSetting.isMarketAlert();
    }

    /**
     * A resource id of 0 means no title; it is passed on as a null title instead of being looked
     * up.
     */
    protected void bindSettingItemRes(View parentView, int titleResourceId, String status) {
        bindSettingItemText(parentView, titleResourceId != 0 ? getString(titleResourceId) : null, status);
    }

    protected void bindSettingItemResIndicator(View parentView, int titleResourceId, String status, boolean showIndicator) {
        bindSettingItemFull(parentView, titleResourceId != 0 ? getString(titleResourceId) : null, status, showIndicator);
    }


    protected void bindSettingItemText(View parentView, String title, String status) {
        bindSettingItemFull(parentView, title, status, true);
    }

    /**
     * A null status leaves the current status text untouched rather than clearing it. parentView
     * must contain setting_title and setting_status_text, but setting_indicator is optional: rows
     * without it skip the visibility change.
     */
    protected void bindSettingItemFull(View parentView, String title, String status, boolean showIndicator) {

        TextView titleView = (TextView) ButterKnife.findById(parentView, R.id.setting_title);
        TextView statusTextView = (TextView) ButterKnife.findById(parentView, R.id.setting_status_text);
        titleView.setText(title);
        if (status != null) {
            statusTextView.setText(status);
        }

        View indicator = ButterKnife.findById(parentView, R.id.setting_indicator);
        if (indicator != null) {
            if (showIndicator) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only restyles the status text with the semibold font; its text is not changed.
     */
    protected void clearSettingStatus(View parentView) {
        TextView statusTextView = (TextView) ButterKnife.findById(parentView, R.id.setting_status_text);
        FontManager.applySemiboldFont(statusTextView);
    }

    @OnClick(R.id.add_alert_button)
    void addAlert() {
        // When no more rules may be added, the click does nothing. onRulesChanged also hides the
        // button in that case.
        if (canAddAlert()) {
            Intent intent = new Intent(getContext(), AlertTriggerRuleEditActivity.class);
            intent.putExtra("com.lorsatia.app.ALERT_TRIGGER_RULE_FOR_MARKET", isMarketAlert());
            // 101: create a new trigger rule
            startActivityForResult(intent, 101);
        }
    }

    protected abstract boolean canAddAlert();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // read updated trigger rule and update status
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 ||
                requestCode == 101) {
            // A cancelled result or missing data leaves the rules as they were, but
            // mEditingTriggerRule is still dropped below.
            if (resultCode == Activity.RESULT_OK && data != null) {
                AlertTriggerRule rule = Parcels.unwrap(data.getParcelableExtra("com.lorsatia.app.ALERT_TRIGGER_RULE"));
                if (requestCode == 101) {
                    // A false result from addRule or updateRule is shown to the user as a
                    // duplicate-rule message.
                    if (!getRuleManager().addRule(rule)) {
                        SnackbarHelper.showSnackbar(mContentView, getString(R.string.alert_duplicate_trigger_rule));
                    }
                } else {
                    if (!getRuleManager().updateRule(mEditingTriggerRule, rule)) {
                        SnackbarHelper.showSnackbar(mContentView, getString(R.string.alert_duplicate_trigger_rule));
                    }
                }
                mTriggerRuleAdapter.notifyDataSetChanged();
            }
            mEditingTriggerRule = null;
        }
    }

    @Override
    public void onRulesChanged() {
        // Copies the holder's current rules onto the alert setting, so the alert follows every
        // change the holder reports.
        getSettingsHolder().alertSetting.triggerRule = getRuleManager().getTriggerRules();
        if (canAddAlert()) {
            mAddAlertItem.setVisibility(View.VISIBLE);
        } else {
            mAddAlertItem.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.alert_push_item)
    protected void togglePushSetting() {
        mPushSwitch.toggle();
    }
}

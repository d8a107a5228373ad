/*
 * Edits a market alert. onCreateView binds the views, copies the presenter's countries and
 * category into PreferencesWrapper, draws the rows and, for a new alert, builds a default name.
 * The market and feed rows open in-place list dialogs. The country, category and condition rows
 * start picker activities. onActivityResult reads each outcome back, pushes it into the presenter
 * and redraws the row: countries and category come from the shared preferences, and the condition
 * comes from the returned intent. The presenter and condition model must be set through
 * setViewModels before the view is created, and the base class reaches them through
 * getSettingsHolder and getRuleManager.
 */
package com.lorsatia.app.application.alert.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.alerts.AlertSetting;
import com.lorsatia.app.application.alert.model.alerts.AlertSubscriptionObject;
import com.lorsatia.app.framework.filter.view.CountryPickerActivity;
import com.lorsatia.app.framework.filter.view.SingleSelectPickerActivity;
import com.lorsatia.app.framework.metadata.CategoryManager;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.metadata.MetaDataTranslator;
import com.lorsatia.app.framework.model.PreferencesWrapper;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import alert.settings.AlertConditionViewModel;
import alert.settings.AlertEditPresenter;
import alert.settings.AlertEmailViewModel;

public class MarketAlertSettingDetailFragment extends AlertSettingDetailFragment {
    /**
     * These request codes let onActivityResult tell the three picker results apart.
     */
    private static final int REQUEST_CHART_NOTIFICATION_COUNTRIES = 1;
    private static final int REQUEST_EDIT_ALERT_CONDITION = 2;
    private static final int REQUEST_CHART_NOTIFICATION_CATEGORY = 3;

    /**
     * This presenter holds the alert being edited. It is null until setViewModels runs, and almost
     * every method here reads it.
     */
    private AlertEditPresenter marketViewModel;
    private AlertConditionViewModel conditionViewModel;

    /**
     * These row fields are set by ButterKnife.bind in onCreateView and set back to null by
     * ButterKnife.unbind in onDestroyView.
     */
    @Bind(R.id.alert_market_item)
    View mMarketItem;
    @Bind(R.id.alert_category_item)
    View mCategoryItem;
    @Bind(R.id.alert_feed_item)
    View mFeedItem;
    @Bind(R.id.alert_condition_item)
    View mConditionItem;
    @Bind(R.id.market_section_title)
    TextView mMarketSectionHeader;

    private String[] toStringArray(List<String> list) {
        return list.toArray(new String[list.size()]);
    }

    /**
     * list holds the feed codes from getFeedTypes, in the same order as the labels shown in the
     * dialog, so the tapped position which picks the matching code. The dialog is dismissed before
     * the presenter changes and the feed row is redrawn from the new summary.
     */
    private void onFeedSelected(List list, DialogInterface dialog, int which) {
        dialog.dismiss();
        String feedType = (String) list.get(which);
        marketViewModel.setFeeds(feedType);
        bindSettingItemResIndicator(mFeedItem, R.string.market_alert_feed_title, marketViewModel.getFeedSummary(), false);
    }

    /**
     * This uses the same parallel-list scheme: the dialog shows store market names, and list holds
     * the market codes at the same positions.
     */
    private void onMarketSelected(List list, DialogInterface dialog, int which) {
        dialog.dismiss();
        String selectedMarket = (String) list.get(which);
        marketViewModel.setMarketCode(selectedMarket);
        // reset the category
        String firstCategoryCode = marketViewModel.getCategoryCodes(selectedMarket).get(0);
        marketViewModel.setCategory(firstCategoryCode);
        PreferencesWrapper.getPreferences().setAlertCategory(marketViewModel.getCategoryCode());

        bindSettingItemResIndicator(mMarketItem, R.string.market_alert_market_title, marketViewModel.getMarketDisplayName(), false);
        bindSettingItemRes(mCategoryItem, R.string.market_alert_category_title, marketViewModel.getCategoryName());
        // The market and category feed into the default name, so the name is rebuilt after they
        // change.
        updateAlertName();
    }

    /**
     * This shows a cancelable single-choice dialog. An initialIndex of -1 leaves no item checked.
     * Tapping an item calls chosenListener with its position, and closing the dialog is left to
     * the listener.
     */
    private void showListDialog(List<String> items, int initialIndex, int titleId, DialogInterface.OnClickListener chosenListener) {
        new AlertDialog.Builder(getContext(), R.style.AAAlertDialog_Gray)
            .setSingleChoiceItems(items.toArray(new String[items.size()]),
                initialIndex,
                chosenListener)
            .setTitle(titleId)
            .setCancelable(true)
            .show();
    }

    /**
     * Saved alerts keep their stored name. For a new alert, the name is the display name of the
     * first market, the rank text formatted with rankPosition and the translated first category,
     * joined by single spaces.
     */
    private void updateAlertName() {
        if (!marketViewModel.isNewAlert()) {
            return;
        }

        AlertSetting alertSetting = marketViewModel.alertSetting;

        AlertSubscriptionObject.AlertRuleObjectCondition conditions = alertSetting.subscriptionObj.conditions;
        String country = Market.fromString(conditions.markets.get(0)).getDisplayName(getContext());
        String rank = getString(R.string.market_alert_condition_rank_position_top, conditions.rankPosition);
        CategoryManager categoryManager = CategoryManager.getInstance();
        String category = MetaDataTranslator.getInstance().getCategory(
                conditions.markets.get(0),
                categoryManager.getCategory(conditions.categories.get(0), conditions.markets.get(0)));

        alertSetting.name = String.format("%s %s %s", country, rank, category);
    }

    /**
     * A rule can be added only while there are fewer than 10 trigger rules: with 9 rules this
     * returns true, and with 10 it returns false.
     */
    @Override
    protected boolean canAddAlert() {
        return conditionViewModel.getTriggerRules().size() < 10;
    }

    @Override
    protected AlertEditPresenter getSettingsHolder() {
        return marketViewModel;
    }

    @Override
    protected AlertConditionViewModel getRuleManager() {
        return conditionViewModel;
    }

    /**
     * The status of the four market rows is cleared before each row is rebound, so no stale status
     * text survives a redraw.
     */
    @Override
    protected void bindSettingItems() {
        super.bindSettingItems();

        clearSettingStatus(mMarketItem);
        clearSettingStatus(mCategoryItem);
        clearSettingStatus(mFeedItem);
        clearSettingStatus(mConditionItem);
        bindSettingItemRes(mCountryItem, R.string.app_alert_countries, marketViewModel.joinCountries(getContext()));
        bindSettingItemResIndicator(mMarketItem, R.string.market_alert_market_title, marketViewModel.getMarketDisplayName(), false);
        // special treatment for status text, which is capital by default
        TextView statusText = ButterKnife.findById(mMarketItem, R.id.setting_status_text);
        // This must follow bindSettingItemResIndicator for the market row, which fills that status
        // text.
        statusText.setAllCaps(false);
        bindSettingItemRes(mCategoryItem, R.string.market_alert_category_title, marketViewModel.getCategoryName());
        bindSettingItemResIndicator(mFeedItem, R.string.market_alert_feed_title, marketViewModel.getFeedSummary(), false);
        bindSettingItemRes(mConditionItem, R.string.market_alert_condition_title, marketViewModel.getConditionSummary());

        mAlertPushExplanation.setText(marketViewModel.getPushExplanation());

        mPushSwitch.setChecked(marketViewModel.isPushEnabled());
        // The push row is disabled for app-group alerts, so togglePushSetting cannot be triggered
        // from it.
        mPushItem.setEnabled(!marketViewModel.alertSetting.isAppGroupAlert());


        // The notification count and last-notification time apply only to saved alerts. For a new
        // alert these views keep their layout visibility.
        if (!marketViewModel.isNewAlert()) {
            mNotificationCountText.setVisibility(View.VISIBLE);
            mLastNotificationText.setVisibility(View.VISIBLE);
            mNotificationCountText.setText(marketViewModel.getNotificationCountText());
            mLastNotificationText.setText(marketViewModel.getLastNotificationTimeText());
        }
    }

    /**
     * This must be called before onCreateView, which reads both models straight away.
     */
    public void setViewModels(AlertEditPresenter marketViewModel, AlertConditionViewModel conditionRuleManager) {
        this.marketViewModel = marketViewModel;
        this.conditionViewModel = conditionRuleManager;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The countries and category cases do not check resultCode, because the pickers keep their
        // selection in preferences. The value read back is whatever is stored under that key,
        // which onCreateView or onMarketSelected set before the picker opened.
        switch (requestCode) {
            case REQUEST_CHART_NOTIFICATION_COUNTRIES:
                List<String> countries = PreferencesWrapper.getPreferences().getAlertCountries();
                marketViewModel.setCountries(countries);
                bindSettingItemRes(mCountryItem, R.string.app_alert_countries, marketViewModel.joinCountries(getContext()));
                break;
            case REQUEST_EDIT_ALERT_CONDITION:
                // The condition comes back only in the result intent, so a cancelled editor or a
                // missing intent leaves the condition unchanged.
                if (resultCode != Activity.RESULT_OK || data == null) {
                    break;
                }
                // This key must match the one used in showConditionEditor, and Parcels.unwrap
                // reverses the Parcels.wrap done there.
                Parcelable parcelable = data.getParcelableExtra("ALERT_CONDITION_KEY");
                AlertSubscriptionObject.AlertRuleObjectCondition condition = Parcels.unwrap(parcelable);
                marketViewModel.setConditions(condition);
                bindSettingItemRes(mConditionItem, R.string.market_alert_condition_title, marketViewModel.getConditionSummary());
                updateAlertName();
                break;
            case REQUEST_CHART_NOTIFICATION_CATEGORY:
                String categoryCode = PreferencesWrapper.getPreferences().getAlertCategory();
                marketViewModel.setCategory(categoryCode);
                bindSettingItemRes(mCategoryItem, R.string.market_alert_category_title, marketViewModel.getCategoryName());
                updateAlertName();
                break;
        }
    }

    @OnClick(R.id.alert_country_item)
    void launchCountryPicker() {
        ArrayList<String> selectedCountries = marketViewModel.getCountries();
        Intent intent = new Intent(getContext(), CountryPickerActivity.class);
        intent.putExtra("com.lorsatia.app.PREFERENCE_FILE_NAME", "lorsatia");
        // Configure Country List and Country Code key
        intent.putExtra("com.lorsatia.app.COUNTRY_LIST", selectedCountries);
        // Limit to MAX Selection if need
        intent.putExtra("com.lorsatia.app.MAX_COUNTRY_SELECTION", 5);
        // Configure which key in preference for saving selected country list
        intent.putExtra("com.lorsatia.app.COUNTRY_PREFERENCE_KEY", "com.lorsatia.app.ALERT_COUNTRY_LIST_KEY");
        // When the current selection contains "WW", the picker is given "WW" as its special code
        // and told that it is already in the list.
        if (selectedCountries.contains("WW")) {
            intent.putExtra("com.lorsatia.app.SPECIAL_COUNTRY_CODE", "WW");
            intent.putExtra("com.lorsatia.app.SPECIAL_COUNTRY_IN_LIST", true);
        }
        // The chosen countries are read back from preferences in the
        // REQUEST_CHART_NOTIFICATION_COUNTRIES case of onActivityResult.
        startActivityForResult(intent, REQUEST_CHART_NOTIFICATION_COUNTRIES);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_market_alert, container, false);
        // The views must be bound before initView and updateAlertName touch the row fields.
        ButterKnife.bind(this, rootView);

        // The pickers and onActivityResult read the shared preference keys, so these are seeded
        // with this alert's values. Otherwise a picker could open with, or return, values left
        // over from another alert.
        PreferencesWrapper.getPreferences().setAlertCountries(marketViewModel.getCountryCodes());
        PreferencesWrapper.getPreferences().setAlertCategory(marketViewModel.getCategoryCode());

        initView();
        updateAlertName();

        // The email setting gets its own view model, built on the presenter's email accessor.
        AlertEmailViewModel emailViewModel = new AlertEmailViewModel(getContext(), marketViewModel.getEmailSettingAccessor());
        mEmailSetting.setViewModel(emailViewModel);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the market row fields are null until the view is created again.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.alert_category_item)
    void showCategoryPicker() {
        String marketCode = marketViewModel.getMarketCode();
        Bundle extras = new Bundle();
        extras.putString("com.lorsatia.app.PREFERENCE_FILE_NAME", "lorsatia");
        extras.putBoolean("com.lorsatia.app.PREFERENCE_FINISH_ON_CHANGE", true);
        extras.putString("com.lorsatia.app.TITLE_KEY", getString(R.string.filter_category_activity_title));
        String[] categoryCodes = toStringArray(marketViewModel.getCategoryCodes(marketCode));
        extras.putStringArray("com.lorsatia.app.SINGLE_SELECT_PICKER_ITEMS_KEY", toStringArray(marketViewModel.getCategoryNames(marketCode)));
        extras.putStringArray("com.lorsatia.app.SINGLE_SELECT_PICKER_CODES_KEY", categoryCodes);
        extras.putString("com.lorsatia.app.SINGLE_SELECT_SELECTED_KEY", "com.lorsatia.app.ALERT_CATEGORY_KEY");
        Intent intent = new Intent(getContext(), SingleSelectPickerActivity.class);
        intent.putExtras(extras);
        startActivityForResult(intent, REQUEST_CHART_NOTIFICATION_CATEGORY);
    }

    @OnClick(R.id.alert_condition_item)
    void showConditionEditor() {
        Intent intent = new Intent(getContext(), MarketAlertConditionEditActivity.class);
        intent.putExtra("ALERT_CONDITION_KEY",
            Parcels.wrap(marketViewModel.getConditions()));
        startActivityForResult(intent, REQUEST_EDIT_ALERT_CONDITION);
    }

    @OnClick(R.id.alert_feed_item)
    void showFeedDialog() {
        List list = marketViewModel.getFeedTypes();
        int selectedPosition = list.indexOf(marketViewModel.getFeedsString());
        showListDialog(marketViewModel.getFeedLabels(), selectedPosition, R.string.market_alert_feed_title,
            (dialog, which) -> onFeedSelected(list, dialog, which));
    }

    @OnClick(R.id.alert_market_item)
    void showMarketDialog() {
        List list = marketViewModel.getStoreMarkets();
        int selectedPosition = list.indexOf(marketViewModel.getMarketCode());
        showListDialog(marketViewModel.getStoreMarketNames(), selectedPosition, R.string.market_alert_market_title,
            (dialog, which) -> onMarketSelected(list, dialog, which));
    }

    @Override
    @OnClick(R.id.alert_push_item)
    protected void togglePushSetting() {
        super.togglePushSetting();
        marketViewModel.setPushEnabled(mPushSwitch.isChecked());
    }
}

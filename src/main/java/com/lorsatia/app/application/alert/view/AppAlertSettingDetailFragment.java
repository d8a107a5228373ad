/*
 * Shows the alert-settings screen for a single product. It adds a product header, a country
 * selection and a push toggle to the settings that AlertSettingDetailFragment handles. setup must
 * hand over the presenter, the rule view model and the product loader before the view is created,
 * because onCreateView reads them. Creating the view seeds the stored country list from the
 * presenter and starts loading the product with this fragment as listener. onProductLoaded then
 * reveals the content and fills the header. Country changes make a round trip through
 * CountryPickerActivity and the shared preferences and come back through onActivityResult.
 */
package com.lorsatia.app.application.alert.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import alert.settings.AlertConditionViewModel;
import alert.settings.AlertEditPresenter;
import alert.settings.AlertEmailViewModel;
import alertsettings.ProductLoader;
import com.lorsatia.app.framework.filter.view.CountryPickerActivity;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.view.HeaderInfoLayout;

import java.util.ArrayList;
import java.util.List;

public class AppAlertSettingDetailFragment
        extends AlertSettingDetailFragment
        implements ProductLoader.OnProductLoadedListener {

    @Bind(R.id.header_layout)
    HeaderInfoLayout mHeaderView;

    private AlertEditPresenter alertViewModel;
    private AlertConditionViewModel ruleManager;
    private ProductLoader productLoader;

    /**
     * Picks the header icon in this order: a fixed group icon for app groups, otherwise the
     * loader's icon URL, or the default icon when there is no URL.
     */
    private void updateHeader() {
        if (productLoader.isAppGroup()) {
            mHeaderView.setHeaderIcon(R.drawable.icon_app_group);
        } else {
            String icon = productLoader.getIconUrl();
            if (icon != null) {
                mHeaderView.setHeaderIcon(icon);
            } else {
                mHeaderView.setHeaderIcon(R.drawable.app_default_icon);
            }
        }

        mHeaderView.setHeaderTitle(productLoader.getTitle());
        mHeaderView.setLine1Info(productLoader.getLine1Info());
        mHeaderView.setMarketIcon(productLoader.getMarketIcon());
    }

    /**
     * Hides the content and shows the refresh spinner until onProductLoaded reverses both.
     */
    private void startLoading() {
        mSwipeRefreshLayout.setRefreshing(true);
        mContentView.setVisibility(View.INVISIBLE);
        productLoader.load(this);
    }

    @Override
    protected boolean canAddAlert() {
        // Caps an alert at 10 trigger rules: with 9 rules another may be added, with 10 it may
        // not.
        return ruleManager.getTriggerRules().size() < 10;

    }

    @Override
    protected AlertEditPresenter getSettingsHolder() {
        return alertViewModel;
    }

    @Override
    protected AlertConditionViewModel getRuleManager() {
        return ruleManager;
    }

    @Override
    protected void bindSettingItems() {
        super.bindSettingItems();
        bindSettingItemRes(mCountryItem, R.string.app_alert_countries, alertViewModel.joinCountries(getContext()));
        mAlertPushExplanation.setText(alertViewModel.getPushExplanation());
        mPushSwitch.setChecked(alertViewModel.isPushEnabled());
        // App-group alerts keep the push item disabled. The notification count and last
        // notification time are shown only for alerts that already exist.
        mPushItem.setEnabled(!alertViewModel.alertSetting.isAppGroupAlert());
        if (!alertViewModel.isNewAlert()) {
            mNotificationCountText.setVisibility(View.VISIBLE);
            mLastNotificationText.setVisibility(View.VISIBLE);
            mNotificationCountText.setText(alertViewModel.getNotificationCountText());
            mLastNotificationText.setText(alertViewModel.getLastNotificationTimeText());
        }
    }

    public void setup(AlertEditPresenter holder, AlertConditionViewModel manager, ProductLoader productLoader) {
        alertViewModel = holder;
        ruleManager = manager;
        this.productLoader = productLoader;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one launchCountryPicker uses. The result is read back from
        // preferences rather than from the returned Intent.
        if (requestCode == 1) {
            List<String> list = PreferencesWrapper.getPreferences().getAlertCountries();
            alertViewModel.setCountries(list);
            bindSettingItemRes(mCountryItem, R.string.app_alert_countries, alertViewModel.joinCountries(getContext()));
        }
    }

    @OnClick(R.id.alert_country_item)
    void launchCountryPicker() {
        ArrayList<String> list = alertViewModel.getCountries();
        Intent intent = new Intent(getContext(), CountryPickerActivity.class);
        // The picker is told which preference file and key hold the country list, is given the
        // current codes, and allows at most 5 selections.
        intent.putExtra("com.lorsatia.app.PREFERENCE_FILE_NAME", "lorsatia");
        intent.putExtra("com.lorsatia.app.COUNTRY_LIST", list);
        intent.putExtra("com.lorsatia.app.MAX_COUNTRY_SELECTION", 5);
        intent.putExtra("com.lorsatia.app.COUNTRY_PREFERENCE_KEY", "com.lorsatia.app.ALERT_COUNTRY_LIST_KEY");
        // The WW code is passed as a special entry only when the current list already contains it.
        if (list.contains("WW")) {
            intent.putExtra("com.lorsatia.app.SPECIAL_COUNTRY_CODE", "WW");
            intent.putExtra("com.lorsatia.app.SPECIAL_COUNTRY_IN_LIST", true);
        }
        startActivityForResult(intent, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_alert, container, false);
        ButterKnife.bind(this, view);
        // Writing the presenter's codes into preferences first means the picker and
        // onActivityResult start from this alert's countries.
        PreferencesWrapper.getPreferences().setAlertCountries(alertViewModel.getCountryCodes());
        initView();
        startLoading();
        mEmailSetting.setViewModel(new AlertEmailViewModel(getContext(), alertViewModel.getEmailSettingAccessor()));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.alert_push_item)
    @Override
    protected void togglePushSetting() {
        super.togglePushSetting();
        // The switch state, read after the superclass handling, is copied into the presenter.
        alertViewModel.setPushEnabled(mPushSwitch.isChecked());
    }

    @Override
    public void onProductLoaded(Product product) {
        // mHeaderView is null after unbind, so a product that finishes loading after the view is
        // destroyed is ignored.
        if (mHeaderView == null) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        // The refresh gesture is turned off after the first load.
        mSwipeRefreshLayout.setEnabled(false);
        mContentView.setVisibility(View.VISIBLE);
        updateHeader();
    }
}

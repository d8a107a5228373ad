/*
 * Lists the user's alert settings and opens UpdateAlertActivity when one is tapped. An
 * AlertSettingsStore loads the data and reports back through the AlertListCallback methods, and
 * each report reloads the AlertSettingAdapter. The list stays invisible, with the refresh spinner
 * on, until the first onLoaded or onLoadFailed. For users who are not alert users, onCreate calls
 * onLoaded directly instead of loading, and the empty view gets its own text for them.
 */
package com.lorsatia.app.application.alert.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.alerts.AlertSetting;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.SnackbarHelper;
import com.lorsatia.app.framework.utils.ToolbarHelper;
import com.lorsatia.app.framework.view.BaseActivity;
import com.lorsatia.app.framework.view.CommonEmptyView;
import com.lorsatia.app.framework.view.CustomRecyclerView;
import com.lorsatia.app.framework.view.CustomSwipeRefreshLayout;

import org.parceler.Parcels;

import alert.settings.AlertListCallback;
import alert.settings.AlertSettingsStore;

public class AlertSettingListActivity extends BaseActivity implements AlertListCallback,
        AlertSettingAdapter.AlertSettingCallback {

    @Bind(R.id.alerts_container)
    CustomRecyclerView mMainView;

    @Bind(R.id.swipe_refresh_layout)
    CustomSwipeRefreshLayout mSwipeLayout;

    private AlertSettingsStore mPresenter = new AlertSettingsStore();
    private AlertSettingAdapter mAdapter;
    /**
     * Read once in onCreate from preferences. It decides whether data is loaded and which
     * empty-view text is used.
     */
    private boolean mIsAlertUser = false;
    private View.OnClickListener mEmptyViewClickListener = (view) -> onEmptyViewClicked(view);

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ToolbarHelper.setupActionBar(this, R.string.title_activity_alerts_setting);
    }

    private void setupAlertList() {
        mMainView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        mAdapter = new AlertSettingAdapter(this, mPresenter);
        mMainView.setAdapter(mAdapter);
        // The list's own swipe refresh is turned off. mSwipeLayout serves only as the loading
        // spinner and is disabled after the first load result.
        mMainView.setSwipeRefreshEnable(false);
        mMainView.setEmptyViewClickListener(mEmptyViewClickListener);
        // Hidden until onLoaded or onLoadFailed, so neither rows nor the empty view show while
        // loading.
        mMainView.setVisibility(View.INVISIBLE);
        updateEmptyView();
    }

    private static void onEmptyViewClicked(View view) {
        AppNavigator.openNewFeatures(view.getContext());
    }

    private void updateEmptyView() {
        if (mIsAlertUser) {
            return;
        }

        View emptyView = mMainView.getEmptyView();
        // If the empty view is missing or of another type, no text is set.
        if (!(emptyView instanceof CommonEmptyView)) {
            return;
        }

        CommonEmptyView commonEmptyView = (CommonEmptyView) emptyView;
        commonEmptyView.setEmptyLine1(R.string.alert_setting_empty_status_for_non_int_user);

    }

    @Override
    public void onDeleted() {
        // All three lists are reloaded, because the callback carries no hint of which one held the
        // setting.
        mAdapter.reloadSettings(true, true, true);
        AppNavigator.showError(mMainView, 0, R.string.deleted_alert_message);

    }

    @Override
    public void onLoadMore(int subListType) {
        // Codes 100, 101 and 102 call loadApps, loadAppGroups and loadMarkets with false; any
        // other code does nothing.
        switch (subListType) {
            case 100:
                mPresenter.loadApps(false);
                break;
            case 101:
                mPresenter.loadAppGroups(false);
                break;
            case 102:
                mPresenter.loadMarkets(false);
                break;
        }
    }

    @Override
    public void onDeleteFailed() {
        AppNavigator.showError(mMainView, 0, R.string.load_failed_title);
    }

    @Override
    public void onLoaded(boolean isApp, boolean isAppGroup, boolean isMarket) {
        // The three flags say which lists were loaded and are handed to the adapter unchanged.
        // Disabling the swipe layout stops any pull to reload.
        mMainView.setVisibility(View.VISIBLE);
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setEnabled(false);
        mAdapter.reloadSettings(isApp, isAppGroup, isMarket);
    }

    @Override
    public void onLoadFailed(boolean isApp, boolean isAppGroup, boolean isMarket) {
        // On failure the list is still shown with whatever the adapter held, and the spinner is
        // stopped.
        mMainView.setVisibility(View.VISIBLE);
        mSwipeLayout.setEnabled(false);
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void onSettingClicked(AlertSetting alertSetting) {
        Intent intent = new Intent(this, UpdateAlertActivity.class);
        intent.putExtra("com.lorsatia.app.ALERT_SETTING_KEY", Parcels.wrap(alertSetting));
        // 1: update an existing alert
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK and operation OP_UPDATE changes anything. In that
        // case the store gets the returned setting, and all three lists are reloaded and redrawn.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String command = data.getStringExtra("OPERATION");
                AlertSetting setting = Parcels.unwrap(data.getParcelableExtra(
                        "com.lorsatia.app.ALERT_SETTING_KEY"));

                if (command.equals("OP_UPDATE")) {
                    SnackbarHelper.showSnackbar(mMainView, getString(R.string.updated_alert_message));
                    mPresenter.updateSetting(setting);
                    mAdapter.reloadSettings(true, true, true);
                    mAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_settings);
        ButterKnife.bind(this);
        setupToolbar();

        // mIsAlertUser must be set before setupAlertList, because updateEmptyView reads it there.
        // The listener must be set before loadAll so no result is missed.
        mIsAlertUser = PreferencesWrapper.getPreferences().isAlertUser();
        mPresenter.setListener(this);
        mSwipeLayout.setRefreshing(true);
        setupAlertList();

        if (!mIsAlertUser) {
            // it is not alert user, no need load any data
            this.onLoaded(true, true, true);
        } else {
            mPresenter.loadAll();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

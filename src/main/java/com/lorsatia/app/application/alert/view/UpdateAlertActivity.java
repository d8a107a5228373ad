/*
 * Edits one existing alert setting. onCreate either takes the setting from the launching intent or
 * fetches it by id, and showSetting then creates the edit presenter, title helper and rule view
 * model and puts in a market or app detail fragment. Saving goes through AlertEditPresenter, which
 * reports back through onSaved or onSaveFailed. Back and up navigation ask before dropping unsaved
 * changes. While rules change, the toolbar save button is enabled only when at least one rule
 * exists.
 */
package com.lorsatia.app.application.alert.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.alerts.AlertSetting;
import com.lorsatia.app.application.alert.model.alerts.AlertSettingListResponse;
import com.lorsatia.app.application.alert.model.alerts.AlertTriggerRule;
import com.lorsatia.app.application.intelligence.model.IntelligenceContractModel;
import com.lorsatia.app.framework.model.QueryParameter;
import com.lorsatia.app.framework.utils.LogHelper;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.ToolbarHelper;
import com.lorsatia.app.framework.view.BaseActivity;
import com.lorsatia.app.framework.view.CustomSwipeRefreshLayout;

import app.alert.api.AlertQuery;
import com.lorsatia.app.application.alert.api.AlertSettingService;
import app.network.SchedulerProvider;
import app.network.ServiceFactory;

import alert.settings.AlertConditionViewModel;
import alert.settings.AlertEditPresenter;
import alert.settings.AlertSettingTitleHelper;

import org.parceler.Parcels;

import java.util.Collections;
import java.util.List;

public class UpdateAlertActivity extends BaseActivity
    implements AlertConditionViewModel.TriggerRuleListener, AlertEditPresenter.SaveCallback {

  @Bind(R.id.toolbar) protected Toolbar mToolbar;
  @Bind(R.id.main_layout) View mMainLayout;
  @Bind(R.id.content_layout) FrameLayout mContentContainer;
  @Bind(R.id.swipe_refresh_layout) CustomSwipeRefreshLayout mRefreshLayout;

  private AlertSetting setting;
  private AlertEditPresenter settingPresenter;
  private AlertConditionViewModel triggerRules;

  private AlertSettingTitleHelper summaryProvider;

  private ProgressDialog progressDialog;
  private TextView saveButton;

  /**
   * Only the first returned setting is shown; an empty result leaves setting null, so the toolbar
   * has no save button and the empty view is shown.
   */
  private void onSettingsLoaded(AlertSettingListResponse result) {
    mRefreshLayout.setRefreshing(false);
    if (result.settings.size() > 0) {
      showSetting(result.settings.get(0));
    } else {
      setupToolbar();
      showEmptyView();
    }
  }

  /**
   * The dialog cannot be cancelled, so the user waits until onSaved or onSaveFailed dismisses it.
   */
  private void saveSetting() {
    progressDialog =
        ProgressDialog.show(this, null, getString(R.string.saving), true, false);

    settingPresenter.save();
  }

  @SuppressLint("ResourceType")
  private void setupToolbar() {
    setSupportActionBar(mToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      // With no setting loaded the toolbar gets the generic title and the method returns early, so
      // saveButton is never created.
      if (setting == null) {
        getSupportActionBar().setTitle(R.string.title_activity_alerts_setting);
        // Without a loaded setting there is nothing to save
        return;
      }
      getSupportActionBar().setTitle(summaryProvider.getTitle());
    }

    saveButton =
        ToolbarHelper.addColorButton(this, getString(R.string.save), mToolbar,
            ContextCompat.getColorStateList(this, R.color.action_button_color),
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                onSaveClicked(v);
              }
            });
  }

  /**
   * setting and summaryProvider must be assigned before setupToolbar runs, since it checks the
   * setting and reads its title from the helper.
   */
  private void showSetting(AlertSetting alertSetting) {
    setting = alertSetting;
    settingPresenter = new AlertEditPresenter(this, alertSetting);
    summaryProvider = new AlertSettingTitleHelper(null, alertSetting, this);

    triggerRules = new AlertConditionViewModel(this, alertSetting.triggerRule);
    triggerRules.addListener(this);
    triggerRules.addListener(this);
    settingPresenter.setCallback(this);
    settingPresenter.setContractModel(
        new IntelligenceContractModel.StoreAppIntelligenceContractModel(this));

    setupToolbar();

    AlertSettingDetailFragment fragment;
    // Market alerts get a market detail fragment; all other settings get the app detail fragment,
    // which also receives the title helper.
    if (alertSetting.isMarketAlert()) {
      MarketAlertSettingDetailFragment marketFragment = new MarketAlertSettingDetailFragment();
      marketFragment.setViewModels(settingPresenter, triggerRules);
      fragment = marketFragment;
    } else {
      AppAlertSettingDetailFragment appFragment = new AppAlertSettingDetailFragment();
      appFragment.setup(settingPresenter, triggerRules, summaryProvider);
      fragment = appFragment;
    }

    getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commit();

    setThemeKeyAndApply(0, 0, mToolbar, null);
  }

  private void showEmptyView() {
    View.inflate(this, R.layout.alert_update_empty_view, mContentContainer);
  }

  private void onSaveClicked(View v) {
    saveSetting();
  }

  /**
   * The refresh spinner serves as the loading indicator here; the query asks for exactly the one
   * id from the intent.
   */
  private void loadSetting(long id) {
    mRefreshLayout.setRefreshing(true);

    AlertQuery query = new AlertQuery(Collections.singletonList(id), null);
    ServiceFactory.createTertiaryService(AlertSettingService.class)
        .getAlertSetting(0, 1, new QueryParameter<AlertQuery>(query))
        .subscribeOn(SchedulerProvider.getIoScheduler())
        .observeOn(SchedulerProvider.getMainThreadScheduler())
        .subscribe(result -> onSettingsLoaded(result), e -> onLoadError(e));
  }

  /**
   * A failed load ends the same way as an empty result: spinner off, toolbar without save, and the
   * empty view.
   */
  private void onLoadError(Throwable e) {
    LogHelper.logError(e);
    mRefreshLayout.setRefreshing(false);
    setupToolbar();
    showEmptyView();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_update_alert);
    ButterKnife.bind(this);
    // Pull-to-refresh is turned off; the layout is only used to show the loading spinner.
    mRefreshLayout.setEnabled(false);

    AlertSetting alertSetting =
        (AlertSetting) Parcels.unwrap(getIntent().getParcelableExtra("com.lorsatia.app.ALERT_SETTING_KEY"));
    // Without a parcelled setting the id extra is used, and it falls back to 0 when the extra is
    // absent.
    if (null == alertSetting) {
      loadSetting(getIntent().getLongExtra("com.lorsatia.app.ALERT_SETTING_ID_KEY", 0L));
    } else {
      showSetting(alertSetting);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar up arrow goes through onBackPressed so it gets the same unsaved-changes check.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Calls the superclass directly so leaving does not run the change check in this class's
   * onBackPressed again.
   */
  private void onDiscardConfirmed(DialogInterface dialogInterface, int i) {
    super.onBackPressed();
  }

  private static void onDiscardCancelled(DialogInterface dialogInterface, int i) {
  }

  @Override
  public void onBackPressed() {
    // The prompt only appears once a setting has loaded; before that settingPresenter is null and
    // the check is skipped. The negative button discards and leaves, and the positive one just
    // closes the dialog.
    if (null != setting && settingPresenter.hasChanges()) {
      new AlertDialog.Builder(this)
          .setMessage(R.string.alert_change_discard_confirm)
          .setNegativeButton(R.string.alert_changed_discard_true,
              (dialog, which) -> this.onDiscardConfirmed(dialog, which))
          .setPositiveButton(R.string.alert_changed_discard_false,
              (dialog, which) -> onDiscardCancelled(dialog, which))
          .show();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * isNew is not used; the error is shown over the main layout and the screen stays open so the
   * user can retry.
   */
  @Override
  public void onSaveFailed(boolean isNew) {
    progressDialog.dismiss();

    AppNavigator.showError(mMainLayout, 0, R.string.load_failed_title);
  }

  /**
   * Returns RESULT_OK with the OP_UPDATE marker and the presenter's saved setting, so the caller
   * can update its copy before this screen finishes.
   */
  @Override
  public void onSaved(boolean isNew) {
    progressDialog.dismiss();

    Intent intent = new Intent();
    intent.putExtra("OPERATION", "OP_UPDATE");
    intent.putExtra("com.lorsatia.app.ALERT_SETTING_KEY", Parcels.wrap(settingPresenter.alertSetting));
    setResult(RESULT_OK, intent);
    finish();
  }

  /**
   * A missing or empty rule list disables saving, so a setting with no trigger rules cannot be
   * saved.
   */
  @Override
  public void onRulesChanged() {
    List<AlertTriggerRule> rules = triggerRules.getTriggerRules();
    saveButton.setEnabled(null != rules && rules.size() > 0);
  }
}

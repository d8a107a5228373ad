/*
 * Runs the screen that creates a new alert, for either a single product or a market, from a
 * product, filter, market flag and optional metric in the launching intent. onCreate builds a
 * fresh alert setting, may seed one default trigger rule, and shares the setting with an edit
 * presenter and a rule view model used by the detail fragment it shows. The view model reports
 * changes so Save is enabled only while rules exist. Saving runs through the presenter, whose
 * callbacks end the progress dialog and either finish with the alert name or show an error.
 * Backing out with unsaved changes asks first.
 */
package com.lorsatia.app.application.alert.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.alerts.AlertSetting;
import com.lorsatia.app.application.alert.model.alerts.AlertTriggerRule;
import com.lorsatia.app.application.alert.model.alerts.TriggerRuleOptions;
import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.IntMarkets;
import com.lorsatia.app.application.intelligence.model.IntelligenceContractModel;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.metadata.CategoryManager;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.utils.ToolbarHelper;
import com.lorsatia.app.framework.view.BaseActivity;
import com.lorsatia.app.framework.view.BaseWebViewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.parceler.Parcels;

import alert.settings.AlertConditionViewModel;
import alert.settings.AlertEditPresenter;
import alert.settings.AlertSettingTitleHelper;

public class CreateAlertActivity extends BaseActivity implements AlertConditionViewModel.OnDataChangedListener,
    AlertEditPresenter.SaveCallback {
  /**
   * Holds the alert setting being built; created in onCreate and used for saving and change
   * detection.
   */
  private AlertEditPresenter presenter;
  /**
   * Only set for product alerts; stays null for market alerts.
   */
  private AlertSettingTitleHelper productSettingHelper;
  /**
   * Wraps the setting's trigger-rule list; its rule count drives the Save button.
   */
  private AlertConditionViewModel triggerRuleAdapter;
  /**
   * Created by setupToolbar, so it exists only after that call.
   */
  private TextView saveButton;
  /**
   * Shown by onSaveClicked and dismissed by whichever save callback fires.
   */
  private ProgressDialog progressDialog;

  @Bind(R.id.main_layout)
  View mMainLayout;
  @Bind(R.id.toolbar)
  protected Toolbar mToolbar;

  /**
   * Opens the bundled help page in the shared web view activity, titled with the help string.
   */
  private void openHelp(View v) {
    Intent intent = new Intent(this, BaseWebViewActivity.class);
    intent.putExtra("com.lorsatia.app.URL_KEY", "file:///android_asset/help/alert_help_en.html");
    intent.putExtra("com.lorsatia.app.TITLE_KEY", R.string.help);
    startActivity(intent);
  }

  /**
   * Appends one rule for the given metric, filled with defaults. The condition is chosen first
   * because the default value and time period are both looked up from it; product rules also get a
   * default sub-metric, which feeds their default value, while market rules pass null in that
   * place.
   */
  private void addTriggerRule(AlertSetting alertSetting, String metric) {
    AlertTriggerRule rule = new AlertTriggerRule();
    // add default rule.
    rule.setMetric(metric);
    if (alertSetting.isMarketAlert()) {
      String condition = TriggerRuleOptions.Metric.defaultConditionForMarketMetric(rule.getMetric());
      rule.setParameters(condition, TriggerRuleOptions.Metric.defaultValueForMarketMetric(rule.getMetric(), null, condition));
      rule.checkRange = TriggerRuleOptions.Metric.defaultTimePeriodForMarketMetric(rule.getMetric(), condition);
    } else {
      rule.setSubMetric(TriggerRuleOptions.Metric.defaultSubMetricForMetric(rule.getMetric()));
      String condition = TriggerRuleOptions.Metric.defaultConditionForMetric(rule.getMetric());
      rule.setParameters(condition, TriggerRuleOptions.Metric.defaultValueForMetric(rule.getMetric(),
          rule.getSubMetric(), condition));
      rule.checkRange = TriggerRuleOptions.Metric.defaultTimePeriodForMetric(rule.getMetric(), condition);
    }

    alertSetting.triggerRule.add(rule);
  }

  /**
   * Adds Save and Help as colored toolbar buttons; mToolbar must already be bound, and only the
   * Save button is kept so it can be enabled later.
   */
  @SuppressLint("ResourceType")
  private void setupToolbar() {
    setSupportActionBar(mToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle(R.string.create_alert_activity_title);
    }
    saveButton = ToolbarHelper.addColorButton(this, getString(R.string.save), mToolbar,
        ContextCompat.getColorStateList(this, R.color.action_button_color),
        this::onSaveClicked);
    ToolbarHelper.addColorButton(this, getString(R.string.help), mToolbar,
        ContextCompat.getColorStateList(this, R.color.action_button_color),
        this::openHelp);
  }

  /**
   * Enabled only with at least one rule; a null or empty list disables Save.
   */
  private void updateSaveButton() {
    List<AlertTriggerRule> rules = triggerRuleAdapter.getTriggerRules();
    saveButton.setEnabled(rules != null && rules.size() > 0);
  }

  /**
   * Maps the filter's feed to a one-element list: only "grossing" gives ["grossing"], while
   * "free", any other value and null all give ["free"].
   */
  private List<String> feedTypesFor(String filterFeedType) {
    if (filterFeedType != null) {
      switch (filterFeedType) {
        case "free":
          return Collections.singletonList("free");
        case "grossing":
          return Collections.singletonList("grossing");
        default:
          return Collections.singletonList("free");
      }
    }
    return Collections.singletonList("free");
  }

  /**
   * Builds a product alert named after the product with special characters replaced, with push on
   * and one country. validateSingleCountry gets the contract's countries and a default taken from
   * the user's preferred country, and the filter's resulting single country becomes the alert's
   * only country.
   */
  private AlertSetting createAppAlertSetting(String productName, Filter filter, IntelligenceContractModel contractModel) {
    AlertSetting alertSetting = new AlertSetting(FormatUtils.replaceSpecialChars(productName));

    alertSetting.notificationSetting.setPushEnabled(true);

    ContractList contractList = contractModel.getContractList();

    filter.validateSingleCountry(contractList.getCountries(),
        contractList.getDefaultCountry(UserProfileModel.getInstance().getPreferredCountry()));

    alertSetting.advanceOption.countries = Collections.singletonList(filter.getSingleCountry());

    return alertSetting;
  }

  /**
   * Builds a market alert from the filter and changes the filter itself: its market is swapped for
   * the one alerts support and its category may be replaced. Conditions get one country, one
   * category id, one feed, a rank position of 25 and no days-since-launch limit, and the trigger
   * rules start as a new empty list.
   */
  private AlertSetting createMarketAlertSetting(Filter filter, IntelligenceContractModel contractModel) {
    AlertSetting alertSetting = new AlertSetting();

    alertSetting.subscriptionObj.objectType = "market";
    alertSetting.notificationSetting.setPushEnabled(true);

    // use the market that alerts support for the filter's market
    filter.market = IntMarkets.INSTANCE.alertMarketForMarket(filter.market);
    alertSetting.setSelectedMarketCode(filter.market);

    ContractList contractList = contractModel.getContractList();

    filter.validateSingleCountry(contractList.getCountries(),
        contractList.getDefaultCountry(UserProfileModel.getInstance().getPreferredCountry()));

    alertSetting.subscriptionObj.conditions.countries = Collections.singletonList(filter.getSingleCountry());

    // fall back to a category available in the market
    if (!contractList.getCategoriesForMarket(filter.market).contains(filter.category)) {
      if (contractList.getCategoriesForMarket(filter.market).isEmpty()) {
        filter.category = contractList.getDefaultCategory();
      } else {
        filter.category = contractList.getCategoriesForMarket(filter.market).get(0);
      }
    }
    // Looked up after the fallback so the id matches the category now stored on the filter.
    long category_id = CategoryManager.getInstance().getCategoryId(filter.market, filter.category);
    alertSetting.subscriptionObj.conditions.categories = Collections.singletonList(category_id);
    alertSetting.subscriptionObj.conditions.feeds = feedTypesFor(filter.feed);

    alertSetting.subscriptionObj.conditions.rankPosition = 25;
    alertSetting.subscriptionObj.conditions.daysSinceLaunch = null;

    alertSetting.triggerRule = new ArrayList<>();

    return alertSetting;
  }

  /**
   * Leaves through the base back handling, skipping this class's change check, and marks the
   * result cancelled.
   */
  private void onDiscardConfirmed(DialogInterface dialog, int which) {
    super.onBackPressed();
    setResult(RESULT_CANCELED);
  }

  /**
   * No work is needed here; pressing a dialog button closes the dialog.
   */
  private static void onDiscardCancelled(DialogInterface dialog, int which) {

  }

  /**
   * Shows a modal spinner that cannot be cancelled, then starts the save; the presenter answers
   * through onSaved or onSaveFailed.
   */
  private void onSaveClicked(View v) {
    progressDialog = ProgressDialog.show(this, null,
        getString(R.string.saving),
        true, false);
    presenter.save();
  }

  @Override
  public void onSaveFailed(boolean newAlerts) {
    progressDialog.dismiss();
    // Reports the failure on the main layout; the screen stays open with the edits intact.
    AppNavigator.showError(mMainLayout,
        0, R.string.load_failed_title);
  }

  @Override
  public void onSaved(boolean newAlerts) {
    progressDialog.dismiss();
    Intent data = new Intent();
    // The caller receives the saved alert's name under this key.
    data.putExtra("com.lorsatia.app.ALERT_SETTING_NAME_KEY", presenter.alertSetting.name);
    setResult(RESULT_OK, data);
    finish();
  }

  @Override
  public void onDataChanged() {
    updateSaveButton();
  }

  @Override
  public void onBackPressed() {
    // Asks before discarding only when the presenter reports changes; otherwise leaves at once
    // with a cancelled result.
    if (presenter.hasChanges()) {
      // The negative button discards the new alert and the positive button keeps editing.
      new AlertDialog.Builder(this)
          .setMessage(R.string.alert_change_discard_confirm)
          .setNegativeButton(R.string.alert_changed_discard_true, this::onDiscardConfirmed)
          .setPositiveButton(R.string.alert_changed_discard_false, CreateAlertActivity::onDiscardCancelled)
          .show();
    } else {
      setResult(RESULT_CANCELED);
      super.onBackPressed();
    }
  }

  /**
   * Order matters: views are bound before setupToolbar uses mToolbar, the toolbar is built before
   * updateSaveButton needs saveButton, and the setting and presenter exist before the view model
   * and fragment are made.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create_alert);

    ButterKnife.bind(this);

    setupToolbar();

    // The product is read only for product alerts and the filter for both; a metric, when given,
    // seeds the first rule.
    Product product = (Product) Parcels.unwrap(getIntent().getParcelableExtra("com.lorsatia.app.PRODUCT_KEY"));
    Filter filter = (Filter) Parcels.unwrap(getIntent().getParcelableExtra("com.lorsatia.app.FILTER_KEY"));
    boolean isMarketAlert = getIntent().getBooleanExtra("com.lorsatia.app.CREATE_ALERT_MARKET", false);
    String metric = getIntent().getStringExtra("com.lorsatia.app.ALERT_TRIGGER_RULE_METRIC");

    IntelligenceContractModel.StoreAppIntelligenceContractModel contractModel =
        new IntelligenceContractModel.StoreAppIntelligenceContractModel(this);
    AlertSetting alertSetting;
    if (isMarketAlert) {
      alertSetting = createMarketAlertSetting(filter, contractModel);
    } else {
      alertSetting = createAppAlertSetting(product.productName, filter, contractModel);
      productSettingHelper = new AlertSettingTitleHelper(product, alertSetting, this);
    }

    // The rule is added before the view model is built over the rule list, so it is already
    // present there.
    if (metric != null) {
      addTriggerRule(alertSetting, metric);
    }

    presenter = new AlertEditPresenter(this, alertSetting);
    presenter.setContractModel(contractModel);

    triggerRuleAdapter = new AlertConditionViewModel(this, alertSetting.triggerRule);
    triggerRuleAdapter.setOnDataChangedListener(this);
    // Sets the initial Save state from the rules present now.
    updateSaveButton();

    AlertSettingDetailFragment detailFragment;
    // Market alerts get the market fragment with the presenter and view model; product alerts get
    // the product fragment, which also takes the title helper.
    if (isMarketAlert) {
      MarketAlertSettingDetailFragment f = new MarketAlertSettingDetailFragment();
      detailFragment = f;
      f.setViewModels(presenter, triggerRuleAdapter);
    } else {
      AppAlertSettingDetailFragment f = new AppAlertSettingDetailFragment();
      detailFragment = f;
      f.setup(presenter, triggerRuleAdapter, productSettingHelper);
    }
    // The activity becomes the presenter's save callback, receiving onSaved and onSaveFailed.
    presenter.setCallback(this);

    getSupportFragmentManager().beginTransaction()
        .replace(R.id.content_layout, detailFragment)
        .commit();

    setThemeKeyAndApply(0, 0, mToolbar, null);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The Up arrow goes through onBackPressed so it gets the same discard prompt.
      case android.R.id.home:
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}

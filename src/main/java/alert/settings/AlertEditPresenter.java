/*
 * Holds one alert setting while the user edits it, writing each field change straight into the
 * public alertSetting and reading display text back out of it. A snapshot taken at construction
 * lets hasChanges tell whether anything was edited. save() sends the setting to a create or update
 * service call, chosen by whether it had an id, and reports the result on the main thread through
 * SaveCallback. Category and country lists come from the contract list, so setContractModel has to
 * run before those getters are used. Market, feed and category labels are resolved through
 * MetaDataTranslator and CategoryManager against the first market in the conditions.
 */
package alert.settings;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.api.AlertSettingService;
import com.lorsatia.app.application.alert.model.alerts.AlertSetting;
import com.lorsatia.app.application.alert.model.alerts.AlertSettingChangeResponse;
import com.lorsatia.app.application.alert.model.alerts.AlertSubscriptionObject;
import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.IntMarkets;
import com.lorsatia.app.application.intelligence.model.IntelligenceContractModel;
import com.lorsatia.app.framework.metadata.CategoryManager;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.metadata.MetaDataTranslator;
import com.lorsatia.app.framework.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.network.SchedulerProvider;
import app.network.ServiceFactory;

/*
 * Alert edit presenter for alert configuration page
 */
public class AlertEditPresenter {
    /**
     * Fixed feed choices. getFeedLabels builds its labels in this same order, so index i of the
     * labels belongs to index i here; "free,grossing" is the combined choice and also the value
     * getFeedsString reports when no feeds are set.
     */
    private static final List<String> FEED_TYPES = Arrays.asList("free,grossing", "free", "grossing");
    private Context context;
    private SaveCallback callback;
    private boolean isNewAlert;
    public AlertSetting alertSetting;
    /**
     * Baseline for hasChanges, taken from alertSetting.copy() before any edit is applied.
     */
    private AlertSetting originalSetting;
    private ContractList contractList;

    public interface SaveCallback {
        void onSaved(boolean wasCreate);

        void onSaveFailed(boolean wasCreate);
    }

    public AlertEditPresenter(Context context, AlertSetting alertSetting) {
        this.context = context;
        this.alertSetting = alertSetting;
        this.originalSetting = alertSetting.copy();
        // Decided once here and never updated, so it stays true even after a create succeeds.
        this.isNewAlert = this.alertSetting.id == null;
    }

    private void onCreated(AlertSettingChangeResponse response) {
        notifySaveResult(true, true);
    }

    private void onCreateFailed(Throwable ex) {
        notifySaveResult(false, true);
    }

    private void onUpdated(AlertSettingChangeResponse response) {
        notifySaveResult(true, false);
    }

    private void onUpdateFailed(Throwable ex) {
        notifySaveResult(false, false);
    }

    /**
     * Results are dropped when no callback has been set.
     */
    private void notifySaveResult(boolean isSuccess, boolean isCreate) {
        if (this.callback != null) {
            if (isSuccess) {
                this.callback.onSaved(isCreate);
            } else {
                this.callback.onSaveFailed(isCreate);
            }
        }
    }

    /**
     * The combined type gets two translated labels joined with "+"; any other type is translated
     * directly. Both paths use the current market code, which is "" when the conditions list no
     * market.
     */
    private String getFeedLabel(String feedType) {
        if (feedType.equals("free,grossing")) {
            return MetaDataTranslator.getInstance().getFeed(this.getMarketCode(), "free") + "+" +
                    MetaDataTranslator.getInstance().getFeed(this.getMarketCode(), "grossing");
        }

        return MetaDataTranslator.getInstance().getFeed(this.getMarketCode(), feedType);
    }

    public boolean hasChanges() {
        // Relies on AlertSetting.equals to compare the edited setting with the construction-time
        // snapshot.
        return !this.alertSetting.equals(originalSetting);
    }

    public boolean isNewAlert() {
        return this.isNewAlert;
    }

    public boolean isPushEnabled() {
        return this.alertSetting.notificationSetting.isPushEnabled();
    }

    public void save() {
        // With an empty trigger rule nothing is sent and the callback is never called, so the
        // caller gets neither success nor failure.
        if (this.alertSetting.triggerRule.isEmpty()) {
            return;
        }

        if (this.isNewAlert) {
            // Status 1 is set only on creation; an update sends whatever status the setting
            // already has.
            this.alertSetting.status = 1;

            // The request runs on the IO scheduler and its result is delivered on the main thread,
            // so the callback methods can touch UI.
            ServiceFactory.createTertiaryService(AlertSettingService.class).createAlertSetting(this.alertSetting)
                    .subscribeOn(SchedulerProvider.getIoScheduler())
                    .observeOn(SchedulerProvider.getMainThreadScheduler())
                    .subscribe((response) -> this.onCreated(response), (ex) -> this.onCreateFailed(ex));
        } else {
            ServiceFactory.createTertiaryService(AlertSettingService.class).updateAlertSetting(this.alertSetting)
                    .subscribeOn(SchedulerProvider.getIoScheduler())
                    .observeOn(SchedulerProvider.getMainThreadScheduler())
                    .subscribe((response) -> this.onUpdated(response), (ex) -> this.onUpdateFailed(ex));
        }
    }

    public void setCallback(SaveCallback callback) {
        this.callback = callback;
    }

    public void setConditions(AlertSubscriptionObject.AlertRuleObjectCondition conditions) {
        this.alertSetting.subscriptionObj.conditions = conditions;
    }

    public void setContractModel(IntelligenceContractModel model) {
        this.contractList = model.getContractList();
    }

    public void setPushEnabled(boolean isEnabled) {
        this.alertSetting.notificationSetting.setPushEnabled(isEnabled);
    }

    /**
     * The category ID is looked up against getMarketCode at call time, so the market has to be in
     * the conditions before this runs. Any earlier categories are replaced by a one-element list.
     */
    public void setCategory(String categoryCode) {
        long categoryId = CategoryManager.getInstance().getCategoryId(this.getMarketCode(), categoryCode);
        this.alertSetting.subscriptionObj.conditions.categories = Collections.singletonList(categoryId);
    }

    /**
     * Market alerts keep countries in their subscription conditions and other alerts keep them in
     * advanceOption; getCountryCodes reads from the same place.
     */
    public void setCountries(List<String> countries) {
        if (this.alertSetting.isMarketAlert()) {
            this.alertSetting.subscriptionObj.conditions.countries = countries;
        } else {
            this.alertSetting.advanceOption.countries = countries;
        }
    }

    /**
     * A null or empty string leaves the stored feeds as they were. "free,grossing" is stored as
     * the list [free, grossing], which getFeedsString joins back into the same string.
     */
    public void setFeeds(String feedsString) {
        if (!TextUtils.isEmpty(feedsString)) {
            String[] feeds = feedsString.split(",");
            this.alertSetting.subscriptionObj.conditions.feeds = Arrays.asList(feeds);
        }
    }

    public void setMarketCode(String marketCode) {
        this.alertSetting.setSelectedMarketCode(marketCode);
    }

    /**
     * contractList is only assigned in setContractModel, so that has to be called first.
     */
    public List<String> getCategoryCodes(String marketCode) {
        return this.contractList.getCategoriesForMarket(marketCode);
    }

    public List<String> getCategoryNames(String marketCode) {
        List<String> codes = this.getCategoryCodes(marketCode);
        List<String> names = new ArrayList<>();
        for (String code : codes) {
            names.add(MetaDataTranslator.getInstance().getCategory(marketCode, code));
        }

        return names;
    }

    public AlertSubscriptionObject.AlertRuleObjectCondition getConditions() {
        return this.alertSetting.subscriptionObj.conditions;
    }

    /**
     * Builds a rank phrase, then adds a days-since-launch phrase when the range has at least two
     * entries. For example [0, 30] gives the "lesser" text with 30 days, [90, 10000] gives
     * "greater" with 90 days, and [7, 30] gives "between" with "7 days-30 days". A lower bound of
     * 0 is checked first, so [0, 10000] counts as "lesser".
     */
    public String getConditionSummary() {
        AlertSubscriptionObject.AlertRuleObjectCondition conditions = this.alertSetting.subscriptionObj.conditions;

        String beginningString = this.context.getString(R.string.market_alert_condition_rank_position_top, conditions.rankPosition);
        String dayRangeString = "";

        if (conditions.daysSinceLaunch != null && conditions.daysSinceLaunch.size() >= 2) {
            if (conditions.daysSinceLaunch.get(0) == 0) {
                int endDays = conditions.daysSinceLaunch.get(1);
                dayRangeString = this.context.getString(R.string.trigger_rule_condition_lesser)
                        + " " + this.context.getResources().getQuantityString(R.plurals.n_days, endDays, endDays);
            } else if (conditions.daysSinceLaunch.get(1) == 10000) {
                // an upper bound of 10000 means the range has no upper limit
                int startDays = conditions.daysSinceLaunch.get(0);
                dayRangeString = this.context.getString(R.string.trigger_rule_condition_greater)
                        + " " + this.context.getResources().getQuantityString(R.plurals.n_days, startDays, startDays);
            } else {
                int startDays = conditions.daysSinceLaunch.get(0);
                int endDays = conditions.daysSinceLaunch.get(1);

                dayRangeString = this.context.getResources().getQuantityString(R.plurals.n_days, startDays, startDays)
                        + "-" + this.context.getResources().getQuantityString(R.plurals.n_days, endDays, endDays);
                dayRangeString = this.context.getString(R.string.between) + " " + dayRangeString;
            }
        }

        // The comma is added only when a day phrase follows, so a summary with just the rank ends
        // without one.
        if (dayRangeString.length() > 0) {
            beginningString += this.context.getString(R.string.comma);
        }

        return beginningString + dayRangeString;
    }

    public ArrayList<String> getCountries() {
        // Copies the contract's countries into a new ArrayList, so changes to the result do not
        // reach contractList.
        return new ArrayList(this.contractList.getCountries());
    }

    public AlertEmailViewModel.EmailSettingHolder getEmailSettingAccessor() {
        // The accessor reads and writes through AlertEditPresenter.this.alertSetting on each call,
        // so it follows the presenter's current setting, not a copy.
        return new AlertEmailViewModel.EmailSettingHolder() {

            @Override
            public void setEmailSetting(String setting) {
                AlertEditPresenter.this.alertSetting.notificationSetting.setEmailSetting(setting);
            }

            @Override
            public String getEmailSetting() {
                return AlertEditPresenter.this.alertSetting.notificationSetting.getEmailSetting();
            }
        };
    }

    public List<String> getFeedTypes() {
        return FEED_TYPES;
    }

    public List<String> getFeedLabels() {
        List<String> types = this.getFeedTypes();
        List<String> feeds = new ArrayList<>();
        for (String type : types) {
            feeds.add(this.getFeedLabel(type));
        }

        return feeds;
    }

    public String getLastNotificationTimeText() {
        Date lastNotificationTime = this.alertSetting.lastTriggeredTime;
        // A missing last-triggered time shows the "na" string; otherwise only the date is shown,
        // with year and abbreviated month and no time of day.
        String timeString = lastNotificationTime == null ? this.context.getString(R.string.na) : DateUtils.formatDateTime(this.context, lastNotificationTime.getTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);

        return this.context.getString(R.string.alerts_last_notification_time, timeString);
    }

    public List<String> getStoreMarkets() {
        return IntMarkets.INSTANCE.getStoreMarkets();
    }

    public List<String> getStoreMarketNames() {
        List<String> markets = this.getStoreMarkets();
        List<String> displayNames = new ArrayList<>();
        for (String marketCode : markets) {
            displayNames.add(Market.fromString(marketCode).getDisplayName(this.context));
        }

        return displayNames;
    }

    public String getNotificationCountText() {
        String triggerCount = FormatUtils.formatLongNumber(this.alertSetting.notifications);
        return this.context.getString(R.string.alerts_notification_count, triggerCount);
    }

    public String getPushExplanation() {
        return this.alertSetting.isAppGroupAlert()
                ? this.context.getString(R.string.alert_push_explanation_app_groups)
                : this.context.getString(R.string.alert_push_explanation_apps);
    }

    public String getCategoryCode() {
        // Only the first category and the first market are used; with no categories the result is
        // "", and with no market an empty market code is passed to CategoryManager.
        List<Long> categories = this.alertSetting.subscriptionObj.conditions.categories;
        if (categories == null || categories.isEmpty()) {
            return "";
        }

        Long categoryId = categories.get(0);
        String marketCode = "";
        if (this.alertSetting.subscriptionObj.conditions.markets != null
                && !this.alertSetting.subscriptionObj.conditions.markets.isEmpty()) {
            marketCode = this.alertSetting.subscriptionObj.conditions.markets.get(0);
        }

        return CategoryManager.getInstance().getCategory(categoryId, marketCode);
    }

    public String getCategoryName() {
        String code = this.getCategoryCode();
        return MetaDataTranslator.getInstance().getCategory(this.getMarketCode(), code);
    }

    public List<String> getCountryCodes() {
        // Returns the stored list itself when there is one, so changes to it alter the setting.
        // When none is stored it returns a new empty list that is not saved back.
        List<String> countries = this.alertSetting.isMarketAlert()
                ? this.alertSetting.subscriptionObj.conditions.countries
                : this.alertSetting.advanceOption.countries;
        return countries == null ? new ArrayList<>() : countries;
    }

    public String joinCountries(Context context) {
        List<String> countries = this.getCountryCodes();
        return TextUtils.join(context.getString(R.string.comma), countries);
    }

    public String getFeedsString() {
        List<String> feeds = this.alertSetting.subscriptionObj.conditions.feeds;
        // No feeds, null or empty, reads as the combined "free,grossing" choice.
        return (feeds == null || feeds.isEmpty()) ? "free,grossing" : TextUtils.join(",", feeds);
    }

    public String getFeedSummary() {
        return this.getFeedLabel(this.getFeedsString());
    }

    /**
     * Uses only the first market in the conditions; "" when none are set, which the label and
     * category lookups above then receive.
     */
    public String getMarketCode() {
        List<String> markets = this.alertSetting.subscriptionObj.conditions.markets;
        if (markets == null || markets.isEmpty()) {
            return "";
        }

        return markets.get(0);
    }

    public String getMarketDisplayName() {
        String code = this.getMarketCode();
        return Market.fromString(code).getDisplayName(this.context);
    }
}

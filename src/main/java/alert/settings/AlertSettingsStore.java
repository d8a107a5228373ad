/*
 * Keeps three paged lists of alert settings, one each for apps, app groups and markets, with a
 * NextPaginationState per list tracking which page to fetch next. Each list can be loaded on its
 * own, or loadAll restarts all three together and stores them only when all three requests
 * succeed. Every loaded page is passed through adjustSetting before being appended. Load, delete
 * and local update results go to a single AlertListCallback on the main thread, whose flags say
 * which lists were affected.
 */
package alert.settings;

import com.lorsatia.app.application.alert.api.AlertSettingService;
import com.lorsatia.app.application.alert.model.alerts.AlertSetting;
import com.lorsatia.app.application.alert.model.alerts.AlertSettingChangeResponse;
import com.lorsatia.app.application.alert.model.alerts.AlertSettingListResponse;
import com.lorsatia.app.framework.model.QueryParameter;
import com.lorsatia.app.framework.utils.NextPaginationState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.alert.api.AlertQuery;
import app.alert.api.IdListBody;
import app.network.SchedulerProvider;
import app.network.ServiceFactory;
import rx.Observable;

/*
 * Pagination for alert setting list.
 */
public class AlertSettingsStore {
    private List<AlertSetting> appSettings;
    private List<AlertSetting> appGroupSettings;
    private List<AlertSetting> marketSettings;

    public NextPaginationState appLoader;
    public NextPaginationState appGroupLoader;
    public NextPaginationState marketLoader;
    private AlertListCallback listener;

    public AlertSettingsStore() {
        this.appSettings = new ArrayList<>();
        this.appGroupSettings = new ArrayList<>();
        this.marketSettings = new ArrayList<>();

        this.appLoader = new NextPaginationState();
        this.appGroupLoader = new NextPaginationState();
        this.marketLoader = new NextPaginationState();
    }

    /**
     * Used as the zip combiner in loadAll, so it runs only once all three responses have arrived;
     * it returns null only because zip needs a value to pass to onAllLoaded.
     */
    private Void storeAllLists(AlertSettingListResponse appResponse, AlertSettingListResponse groupResponse, AlertSettingListResponse marketResponse) {
        this.adjustSettings(appResponse);
        this.adjustSettings(groupResponse);
        this.adjustSettings(marketResponse);
        this.appSettings = this.appLoader.appendPage(appResponse, this.appSettings, appResponse.settings);
        this.appGroupSettings = this.appGroupLoader.appendPage(groupResponse, this.appGroupSettings, groupResponse.settings);
        this.marketSettings = this.marketLoader.appendPage(marketResponse, this.marketSettings, marketResponse.settings);

        return null;
    }

    private void adjustSettings(AlertSettingListResponse response) {
        for (AlertSetting setting: response.settings) {
            setting.adjustSetting();
        }
    }

    /**
     * Maps the object type to the types sent to the server ("app" also asks for "unified_app") and
     * to a page number: the loader's first page on restart, its next page otherwise. An unknown
     * type sends an empty type list and page 0. Each request asks for 10 settings per page.
     */
    private Observable<AlertSettingListResponse> loadSettings(String objectType, boolean shouldRestart) {
        List<String> types = new ArrayList<String>();
        int page = 0;
        if ("app".equals(objectType)) {
            types = Arrays.asList("app", "unified_app");
            page = shouldRestart? this.appLoader.firstPage(): this.appLoader.nextPage();
        } else if ("app_group".equals(objectType)) {
            types = Collections.singletonList(objectType);
            page = shouldRestart? this.appGroupLoader.firstPage(): this.appGroupLoader.nextPage();
        } else if ("market".equals(objectType)) {
            types = Collections.singletonList(objectType);
            page = shouldRestart? this.marketLoader.firstPage(): this.marketLoader.nextPage();
        }

        AlertQuery query = new AlertQuery(null, types);
        return ServiceFactory.createTertiaryService(AlertSettingService.class).getAlertSetting(page, 10, new QueryParameter<AlertQuery>(query));
    }

    /**
     * Removes only the first setting whose id matches, then stops.
     */
    private void removeFromList(long settingId, List<AlertSetting> list) {
        for (Iterator<AlertSetting> iterator = list.iterator(); iterator.hasNext(); ) {
            AlertSetting setting = iterator.next();
            if (setting.id.longValue() == settingId) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * The caller only has an id, so all three lists are searched.
     */
    private void removeSetting(long id) {
        this.removeFromList(id, this.appSettings);
        this.removeFromList(id, this.appGroupSettings);
        this.removeFromList(id, this.marketSettings);
    }

    // list load methods
    private void onMarketsLoaded(AlertSettingListResponse response) {
        this.adjustSettings(response);
        // The field is replaced by whatever appendPage returns, so a list fetched from the getters
        // earlier may no longer be the one held here.
        this.marketSettings = this.marketLoader.appendPage(response, this.marketSettings, response.settings);
        this.notifyLoaded(false, false, true);
    }

    private void onMarketsLoadFailed(Throwable error) {
        this.notifyLoadFailed(false, false, true);
    }

    private void notifyLoadFailed(boolean isAppFailed, boolean isAppGroupFailed, boolean isMarketFailed) {
        if (this.listener != null) {
            this.listener.onLoadFailed(isAppFailed, isAppGroupFailed, isMarketFailed);
        }
    }

    private void notifyLoaded(boolean isAppLoaded, boolean isAppGroupLoaded, boolean isMarketLoaded) {
        if (this.listener != null) {
            this.listener.onLoaded(isAppLoaded, isAppGroupLoaded, isMarketLoaded);
        }
    }

    /**
     * Local removal and notification both happen only when a listener is set.
     */
    private void onDeleteResult(boolean isSuccess, long settingId) {
        if (this.listener != null) {
            if (isSuccess) {
                this.removeSetting(settingId);
                this.listener.onDeleted();
            } else {
                this.listener.onDeleteFailed();
            }
        }
    }

    private void onSettingDeleted(AlertSetting setting, AlertSettingChangeResponse response) {
        this.onDeleteResult(true, setting.id);
    }

    private void onSettingDeleteFailed(AlertSetting setting, Throwable error) {
        this.onDeleteResult(false, setting.id);
    }

    private void onAppGroupsLoaded(AlertSettingListResponse response) {
        this.adjustSettings(response);
        this.appGroupSettings = this.appGroupLoader.appendPage(response, this.appGroupSettings, response.settings);
        this.notifyLoaded(false, true, false);
    }

    private void onAppGroupsLoadFailed(Throwable error) {
        this.notifyLoadFailed(false, true, false);
    }

    private void onAppsLoaded(AlertSettingListResponse response) {
        this.adjustSettings(response);
        this.appSettings = this.appLoader.appendPage(response, this.appSettings, response.settings);
        this.notifyLoaded(true, false, false);
    }

    private void onAppsLoadFailed(Throwable error) {
        this.notifyLoadFailed(true, false, false);
    }

    private void onAllLoaded(Void any) {
        this.notifyLoaded(true, true, true);
    }

    private void onAllLoadFailed(Throwable error) {
        this.notifyLoadFailed(true, true, true);
    }

    /**
     * isRestart chooses between the loader's first page and its next page; the result is appended
     * and reported with only the app-group flag set.
     */
    public void loadAppGroups(boolean isRestart) {
        this.loadSettings("app_group", isRestart)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe((response) -> this.onAppGroupsLoaded(response), (error) -> this.onAppGroupsLoadFailed(error));
    }

    public void loadApps(boolean isRestart) {
        this.loadSettings("app", isRestart)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe((response) -> this.onAppsLoaded(response), (error) -> this.onAppsLoadFailed(error));
    }

    /**
     * All three requests start from their first page. If any one fails, zip reports the failure
     * with all three flags set and none of the lists are changed.
     */
    public void loadAll() {
        Observable<AlertSettingListResponse> appObservable  = this.loadSettings("app", true);
        Observable<AlertSettingListResponse> groupObservable = this.loadSettings("app_group", true);
        Observable<AlertSettingListResponse> marketObservable = this.loadSettings("market", true);

        Observable.zip(appObservable, groupObservable, marketObservable,
                (r1, r2, r3) -> this.storeAllLists(r1, r2, r3))
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe((r) -> this.onAllLoaded(r), (error) -> this.onAllLoadFailed(error));
    }

    public void loadMarkets(boolean isRestart) {
        this.loadSettings("market", isRestart)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe((response) -> this.onMarketsLoaded(response), (error) -> this.onMarketsLoadFailed(error));
    }

    public void setListener(AlertListCallback listener) {
        this.listener = listener;
    }

    /**
     * Replaces the stored setting with the same id in the list matching its object type, with
     * "unified_app" going to the app list as in loadSettings. A setting not already in its list is
     * not added, and no callback is fired.
     */
    public void updateSetting(AlertSetting setting) {
        String objectType = setting.subscriptionObj.objectType;
        if ("app".equals(objectType)
                || "unified_app".equals(objectType)) {
            for (AlertSetting item: this.appSettings) {
                // set only replaces an element in place, so changing the list inside this loop is
                // allowed; the break ends the loop right after.
                if (item.id.equals(setting.id)) {
                    int index = this.appSettings.indexOf(item);
                    this.appSettings.set(index, setting);
                    break;
                }
            }
        }

        if ("app_group".equals(objectType)) {
            for (AlertSetting item: this.appGroupSettings) {
                if (item.id.equals(setting.id)) {
                    int index = this.appGroupSettings.indexOf(item);
                    this.appGroupSettings.set(index, setting);
                    break;
                }
            }
        }

        if ("market".equals(objectType)) {
            for (AlertSetting item: this.marketSettings) {
                if (item.id.equals(setting.id)) {
                    int index = this.marketSettings.indexOf(item);
                    this.marketSettings.set(index, setting);
                    break;
                }
            }
        }
    }

    public void deleteSetting(AlertSetting setting) {
        // The delete endpoint takes a list of ids; here it holds just this setting's id.
        IdListBody body = new IdListBody();
        body.ids.add(setting.id);

        ServiceFactory.createTertiaryService(AlertSettingService.class).deleteAlertSetting(body)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe((response) -> this.onSettingDeleted(setting, response), (error) -> this.onSettingDeleteFailed(setting, error));
    }

    /**
     * Returns the list currently held; loads reassign this field, so read it again after each load
     * callback.
     */
    public List<AlertSetting> getAppGroupSettings() {
        return appGroupSettings;
    }

    public List<AlertSetting> getAppSettings() {
        return appSettings;
    }

    public List<AlertSetting> getMarketSettings() {
        return marketSettings;
    }
}

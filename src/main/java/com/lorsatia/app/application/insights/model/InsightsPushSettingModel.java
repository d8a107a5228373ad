/*
 * Holds the user's insights push setting, seeded at construction from the locally stored enabled
 * flag and the device locale. refreshSetting fetches the server copy on the IO scheduler, replaces
 * the in-memory setting, mirrors its enabled flag into preferences and hands it to the listener on
 * the main thread. setEnabled goes the other way: it updates memory and preferences, then sends
 * the whole setting with the current language to the server.
 */
package com.lorsatia.app.application.insights.model;

import android.content.Context;
import android.content.res.Resources;

import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.utils.LanguageUtils;

import rx.functions.Actions;
import app.network.SchedulerProvider;
import app.network.ServiceFactory;
import com.lorsatia.app.application.insights.api.RxInsightsPushService;

import java.util.Collections;
import java.util.Locale;

public class InsightsPushSettingModel {
    public static final boolean FEATURE_ENABLED = true;

    private InsightsPushSetting mPushSetting;
    private Locale mLocale;

    public interface SettingModelListener {
        void onSettingRefreshed(InsightsPushSetting setting);
    }

    public InsightsPushSettingModel(Context context) {
        mPushSetting = new InsightsPushSetting();
        // Only the enabled flag is set here; the rest of the setting object is replaced by the
        // server copy in refreshSetting.
        mPushSetting.isEnabled = PreferencesWrapper.getPreferences().isInsightPushEnabled();

        Resources res = context.getResources();
        // The locale is captured once, so setEnabled sends the language that was current when this
        // model was built.
        mLocale = res.getConfiguration().locale;
    }

    public boolean isEnabled() {
        return mPushSetting.isEnabled;
    }

    public void refreshSetting(SettingModelListener listener)
    {
        RxInsightsPushService pushSettingService = ServiceFactory.createPrimaryService(RxInsightsPushService.class);
        // Failures reach the empty error action, so the listener is not called and the held
        // setting stays as it was.
        pushSettingService.getPushSetting()
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(response -> {
                    // The response replaces the whole object, so later setEnabled calls send the
                    // server's fields along with the new flag.
                    mPushSetting = response.settings;
                    PreferencesWrapper.getPreferences().setInsightsPushEnabled(mPushSetting.isEnabled);
                    listener.onSettingRefreshed(mPushSetting);
                }, Actions.empty());
    }

    public void setEnabled(boolean enabled)
    {
        mPushSetting.isEnabled = enabled;
        mPushSetting.setLanguageList(Collections.singletonList(LanguageUtils.toApiLanguageCode(mLocale)));
        // Preferences are written before the request, so isEnabled and any newly built model
        // reflect the choice even if the upload fails.
        PreferencesWrapper.getPreferences().setInsightsPushEnabled(enabled);
        RxInsightsPushService pushSettingService = ServiceFactory.createPrimaryService(RxInsightsPushService.class);
        pushSettingService.setPushSetting(mPushSetting)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(Actions.empty(), Actions.empty());
    }
}

package com.lorsatia.app.application.meta.model;

import android.content.Context;

import com.lorsatia.app.application.meta.api.RxUnReadStatusService;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.utils.LanguageUtils;
import com.lorsatia.app.framework.utils.LogHelper;

import app.network.SchedulerProvider;
import app.network.ServiceFactory;

/**
 * Unread counts of the connection reports and insight posts. getUnreadStatus asks the server how
 * many arrived since each was last read and stores the counts in the preferences, where the screens
 * that show them (and reset them when read) keep them.
 */
public class UnreadStatusModel {

    private void storeUnreadStatus(UnReadStatusResponse response) {
        if (response == null || response.data == null) {
            return;
        }

        PreferencesWrapper preferences = PreferencesWrapper.getPreferences();
        preferences.setUnReadReport(PreferencesWrapper.UNREAD_CONNECTION_REPORT, response.data.connections);
        preferences.setUnReadReport(PreferencesWrapper.UNREAD_INSIGHT_REPORT, response.data.insights);
    }

    public void getUnreadStatus(Context context) {
        PreferencesWrapper preferences = PreferencesWrapper.getPreferences();
        String language = LanguageUtils.toApiLanguageCode(context.getResources().getConfiguration().locale);
        ServiceFactory.createPrimaryService(RxUnReadStatusService.class)
                .getUnReadStatus("connection_report,insight_report", language,
                        preferences.getLastReadTime(PreferencesWrapper.LAST_CONNECTION_REPORT_READ_TIME),
                        preferences.getLastReadTime(PreferencesWrapper.LAST_INSIGHT_READ_TIME))
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(this::storeUnreadStatus, LogHelper::logError);
    }

    public int getInsightsUnreadStatus() {
        return PreferencesWrapper.getPreferences().getUnReadCount(PreferencesWrapper.UNREAD_INSIGHT_REPORT);
    }
}

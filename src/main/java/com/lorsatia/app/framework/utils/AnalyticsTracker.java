/*
 * Sends screen views and events to the app's Google Analytics tracker, fetched from the
 * application object on every call. Most public methods fix a category and go through
 * trackCategoryAction, trackEventWithLabel and trackEventWithValue. Those fill in an empty label
 * and a value of 0, then build the hit and hand it to TrackerHelper. News feed events add the feed
 * item's own dimension map and send on the tracker directly. setUserId stores an encrypted,
 * encoded form of the user id on the tracker, and later hits carry it.
 */
package com.lorsatia.app.framework.utils;

import android.content.Context;

import com.lorsatia.app.AAApplication;
import com.lorsatia.app.application.alert.model.newsfeed.NewsFeed;
import com.lorsatia.app.application.analytics.model.ReportSettingList;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import crypto.AesHelper;

import encoding.ByteEncoder;

import java.util.Locale;
import java.util.Map;

public class AnalyticsTracker {

    private static Tracker getTracker(Context c) {
        // The application context must be AAApplication, otherwise the cast throws
        // ClassCastException.
        return ((AAApplication) c.getApplicationContext()).getTracker();
    }

    private static void sendHit(Tracker tracker, Map<String, String> params) {
        TrackerHelper.send(tracker, params);
    }

    // analytics report

    public static void trackAnalyticsReport(Context c, String action) {
        trackCategoryAction(c, "Analytics Report", action);
    }

    public static void trackReportSettings(Context c, String action) {
        trackCategoryAction(c, "Analytics Report Settings", action);
    }

    public static void trackPushAndEmailSettings(Context c, ReportSettingList reportSettting, boolean trackEmail) {
        // Always sends three push hits, and sends a fourth for email only when trackEmail is set.
        // Any granularity that is not daily is reported as weekly.
        ReportSettingList.ReportSetting push = reportSettting.getPushSetting();
        trackReportSettings(c, push.isEnabled() ? "Push On" : "Push Off");
        trackReportSettings(c, push.getGranularity().isDaily() ? "Push Daily" : "Push Weekly");
        trackReportSettings(c, push.isAggregated() ? "Aggregated Report" : "Separate Report");

        if (trackEmail) {
            ReportSettingList.ReportSetting email = reportSettting.getEmailSetting();
            trackReportSettings(c, email.getGranularity().isDaily() ? "Email Daily" : "Email Weekly");
        }
    }


    public static void trackCategoryAction(Context c, String cat, String act) {
        trackEventWithLabel(c, cat, act, "");
    }

    public static void trackEventWithLabel(Context c, String cat, String act, String lab) {
        trackEventWithValue(c, cat, act, lab, 0);
    }

    /**
     * A label and a value are set on every hit, even when they are empty or 0.
     */
    public static void trackEventWithValue(Context c, String cat, String act, String lab, long val) {

        sendHit(getTracker(c), new HitBuilders.EventBuilder(cat, act).setLabel(lab).setValue(val).build());
    }

    /**
     * The action is the two strings joined with no separator; for example, favType "App" and act
     * "Add" give "AppAdd".
     */
    public static void trackGlobalFavorite(Context c, String favType, String act) {
        // track with favorites types
        trackCategoryAction(c, "Global Favorites", favType + act);
    }

    public static void trackInsights(Context c, String action) {
        trackCategoryAction(c, "Insights", action);
    }

    public static void trackStoreIntPublisherHistory(Context c, String action) {
        trackCategoryAction(c, "StoreIntPublisherHistory", action);
    }

    public static void trackStoreIntTopApps(Context c, String action) {
        trackCategoryAction(c, "StoreIntTopApps", action);
    }

    public static void trackStoreIntTopPublishers(Context c, String action) {
        trackCategoryAction(c, "StoreIntTopPublishers", action);
    }


    public static void trackStoreIntTopUsage(Context c, String action) {
        trackCategoryAction(c, "StoreIntTopUsage", action);
    }

    public static void trackNewsFeedAppNameClick(Context c, NewsFeed model) {
        sendNewsFeedEvent(c, "click app name", model);
    }

    public static void trackNewsFeedInsideClick(Context c, NewsFeed model) {
        sendNewsFeedEvent(c, "click inside", model);
    }

    private static void sendNewsFeedEvent(Context c, String eventAction, NewsFeed model) {
        Tracker t = getTracker(c);
        // Goes around sendHit and sets no label or value, only the model's dimension map.
        t.send(new HitBuilders.EventBuilder("UI-SNS-Feed", eventAction).setAll(model
                .getAnalyticsDimensions()).build());
    }

    public static void trackNewsFeedImpression(Context c, NewsFeed model) {
        sendNewsFeedEvent(c, "impression", model);
    }

    public static void trackOAuth(Context c, String action) {
        trackCategoryAction(c, "OAuth", action);
    }

    public static void trackScreenView(Context c, String screenName) {
        // The screen name is set on the tracker itself, so it stays on later hits until changed.
        getTracker(c).setScreenName(screenName);
        sendHit(getTracker(c), new HitBuilders.ScreenViewBuilder().build());
    }

    public static void trackTap(Context c, String screenname, String action) {
        // The screen name becomes the category, and the action gets a "Tap " prefix; for example,
        // "Close" becomes "Tap Close".
        trackEventWithLabel(c, screenname, "Tap " + action, "");

    }

    public static void setUserId(Context c, String uid) {
        // The id is encrypted with AesHelper and the bytes are encoded by ByteEncoder. The result
        // is lower-cased with an English locale so the output does not depend on the device
        // language.
        String hashed = new String(ByteEncoder.encode(AesHelper
                .encrypt(uid)));
        // &uid is the tracker parameter key for the user id, so every hit sent after this carries
        // it.
        getTracker(c).set("&uid", hashed.toLowerCase(Locale.ENGLISH));
    }

}

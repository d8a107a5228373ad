/*
 * Records, for each feature key, whether a one-time introduction screen has been shown, and
 * launches that screen the first time it is asked for. init must run before any other call,
 * because every method reads the static preferences it opens. init also migrates flags from the
 * older counter kept by NewFeatureUtils, so NewFeatureUtils must already hold its own preferences;
 * NewFeatureUtils.init assigns them before calling in here. showFeatureIfNecessary ties the pieces
 * together: it checks the stored flag, starts the matching activity through launchFeatureUI, then
 * stores the flag.
 */
package com.lorsatia.app.application.starter.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lorsatia.app.R;
import com.lorsatia.app.application.insights.view.InsightsOnboardingActivity;
import com.lorsatia.app.application.intelligence.view.IntPayWallActivity;
import com.lorsatia.app.application.starter.view.NewFeatureActivity;
import com.lorsatia.app.application.starter.view.NewFeatureOfDailyReportActivity;
import com.lorsatia.app.framework.utils.PlayServicesChecker;

public class FeatureIntroManager {
    private static final String SHARED_PREFERENCE_NAME = "FeatureIntro";

    public static final String FEATURE_INSIGHTS_PUSH = "feature_insights_push";

    public static final String FEATURE_ANALYTICS_REPORT = "feature_analytics_report";
    /**
     * Set by init and null until then, so any earlier call fails with a NullPointerException.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * Compared with NewFeatureUtils.newFeatureVersion during migration.
     */
    private static final int ANALYTICS_REPORT_FEATURE_VERSION = 5;
    public static final String FEATURE_INT_FAVORITE = "feature_int_favorite";
    public static final String FEATURE_DNA_LIST = "feature_dna_list";
    public static final String FEATURE_ALERT_FEED_EDIT_ALERT = "feature_alert_feed_edit_alert";

    public static final String FEATURE_INT_TOP_APPS = "feature_int_top_apps";
    public static final String FEATURE_INT_TOP_PUBLISHERS = "feature_int_top_publishers";
    public static final String FEATURE_INT_TOP_USAGE = "feature_int_top_usage";

    public static void init(Context context) {
        mSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);

        //migrate
        migrate();
    }

    /**
     * Marks intros as seen when the older preference store shows the user already met them. For
     * example, a stored version of 16 is at least 5, so the analytics report intro is marked shown
     * and never launched from here; a stored 0 marks nothing.
     */
    private static void migrate() {
        if (NewFeatureUtils.hasShowTopAppsIntro()) {
            setFeatureShown(FEATURE_INT_TOP_APPS);
        }

        if (NewFeatureUtils.newFeatureVersion() >= ANALYTICS_REPORT_FEATURE_VERSION) {
            setFeatureShown(FEATURE_ANALYTICS_REPORT);
        }
    }

    public static void setFeatureShown(String key) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, true);
        // apply writes to disk asynchronously, but the in-memory value changes at once, so an
        // immediate isFeatureShown already sees true.
        editor.apply();
    }

    public static boolean isFeatureShown(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    /**
     * Returns true whenever the key had no stored flag, and stores the flag after launching. For a
     * key that launchFeatureUI has no screen for, nothing starts, but the key is still marked
     * shown.
     */
    public static boolean showFeatureIfNecessary(String key, Activity activity) {
        if (!isFeatureShown(key)) {
            launchFeatureUI(activity, key);
            setFeatureShown(key);
            return true;
        }
        return false;
    }

    public static void launchFeatureUI(Activity activity, String key) {
        Intent intent;
        switch (key) {
            case FEATURE_INSIGHTS_PUSH:
                intent = new Intent(activity, InsightsOnboardingActivity.class);
                break;
            case FEATURE_ANALYTICS_REPORT:
                intent = getAnalyticsReportIntroIntent(activity);
                break;
            // the last argument selects the paywall: 0 top apps, 1 top publishers, 2 top usage
            case FEATURE_INT_TOP_APPS:
                intent = IntPayWallActivity.createIntent(activity, true, 0);
                break;
            case FEATURE_INT_TOP_PUBLISHERS:
                intent = IntPayWallActivity.createIntent(activity, true, 1);
                break;
            case FEATURE_INT_TOP_USAGE:
                intent = IntPayWallActivity.createIntent(activity, true, 2);
                break;
            // Keys without a case here, such as FEATURE_INT_FAVORITE, FEATURE_DNA_LIST and
            // FEATURE_ALERT_FEED_EDIT_ALERT, start nothing.
            default:
                intent = null;
        }
        if (intent == null) {
            return;
        }

        // Each intro started from here gets the forward extra set to true, whatever the key.
        intent.putExtra("com.lorsatia.app.SHOULD_FORWARD", true);
        activity.startActivity(intent);
    }

    /**
     * Picks the dedicated daily-report intro when Play services are available. Otherwise it falls
     * back to the generic new-feature screen and passes the resource array that supplies its
     * content under RES_SUITE_KEY.
     */
    public static Intent getAnalyticsReportIntroIntent(Context context) {
        Intent i;
        if (PlayServicesChecker.isAvailable(context)) {
            i = new Intent(context, NewFeatureOfDailyReportActivity.class);
        } else {
            i = new Intent(context, NewFeatureActivity.class);
            i.putExtra("RES_SUITE_KEY", R.array.daily_report_new_feature_suite);
        }
        return i;
    }
}

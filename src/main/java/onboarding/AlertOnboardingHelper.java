package onboarding;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;

import com.lorsatia.app.application.alert.view.AlertFeedOnboardingActivity;

import java.util.ArrayList;

/*
 * The alert feed onboarding: shown once, on the first visit to the alert feed, and only when the
 * user has alerts whose push notification is off.
 */
public class AlertOnboardingHelper {
    private static final String PREFERENCE_NAME = "AlertOnboarding";
    private static final String KEY_SHOWN = "alert_feed_onboarding_shown";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean shouldShowOnboarding(Context context) {
        return !getPreferences(context).getBoolean(KEY_SHOWN, false);
    }

    public static void markOnboardingShown(Context context) {
        getPreferences(context).edit().putBoolean(KEY_SHOWN, true).apply();
    }

    /**
     * alerts are Parcels-wrapped AlertSettings; the screen lists them with their push switches.
     */
    public static void startOnboarding(Context context, ArrayList<Parcelable> alerts) {
        Intent intent = new Intent(context, AlertFeedOnboardingActivity.class);
        intent.putParcelableArrayListExtra("ALERT_SETTINGS_KEY", alerts);
        context.startActivity(intent);
    }
}

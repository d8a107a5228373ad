/*
 * Decides when to ask the user for a review, all state living in one shared preferences file. It
 * combines a per-version enable flag and a server switch held by ReviewPromotionSwitcher, the
 * foreground sessions kept by ReviewPromotionSessionTracker, and the first-launch time of the
 * current version. init must run first: it stores the context and, whenever the version code
 * changes, resets the launch time and sets the enable flag. shouldPromote then requires the
 * switch, more than seven days since that launch, and ten sessions within the last three days.
 * setHasPromoted clears the flag until the next version.
 */
package com.lorsatia.app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsatia.app.util.AppVersionUtil;

import java.util.Calendar;
import java.util.List;

public class ReviewPromotionEngine {
    /**
     * 604,800,000 ms (7 days) that must pass after the current version's first launch.
     */
    private static final long MIN_LAUNCH_INTERVAL = 7L * 24 * 3600 * 1000;
    /**
     * 259,200,000 ms (3 days): the window that the last MIN_SESSION_COUNT sessions must fall
     * within.
     */
    private static final long MIN_SESSION_INTERVAL = 3L * 24 * 3600 * 1000;
    private static final int MIN_SESSION_COUNT = 10;
    private static final String FIRST_LAUNCH_TIME = "first_launch_time";
    private static final String LAST_VERSION_CODE = "last_version_code";
    private static final String PREFERENCE_FILE = "lorsatia_review_promotion";

    static private ReviewPromotionEngine mInstance = new ReviewPromotionEngine();

    private Context mContext;
    private ReviewPromotionSwitcher mSwitcher;
    private ReviewPromotionSessionTracker mSessionTracker;


    private ReviewPromotionEngine() {
        mSessionTracker = new ReviewPromotionSessionTracker();
        mSwitcher = new ReviewPromotionSwitcher();
    }

    public static ReviewPromotionEngine getInstance() {
        return mInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        updateVersion();
    }

    public void enterForground() {
        // Sessions are recorded and the remote switch refreshed only when UserInfo reports a
        // logged-in user.
        if (UserInfo.getInstance().isLogined()) {
            mSessionTracker.track(mContext);
            mSwitcher.checkRemoteState(mContext);
        }
    }

    public boolean shouldPromote() {
        if (!mSwitcher.isEnabled(mContext)) {
            return false;
        }

        SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        long firstLaunchTime = pref.getLong("first_launch_time", 0);
        Calendar now = Calendar.getInstance();

        if (now.getTimeInMillis() - firstLaunchTime <= MIN_LAUNCH_INTERVAL) { // current version was first launched too recently
            return false;
        }

        List<Calendar> sessionRecords = mSessionTracker.getSortedSessionRecord(mContext);
        if (sessionRecords.size() < MIN_SESSION_COUNT) {
            return false;
        }

        // Takes the tenth most recent session; because the tracker keeps at most ten, this is the
        // oldest record, so all ten must lie within the last three days.
        Calendar nthSession = sessionRecords.get(sessionRecords.size() - MIN_SESSION_COUNT);

        if (!(now.getTimeInMillis() - nthSession.getTimeInMillis() <= MIN_SESSION_INTERVAL)) {
            return false;
        }

        return true;
    }

    public void setHasPromoted() {
        mSwitcher.setEnabledForCurVersion(mContext, false);
    }

    private void updateVersion() {
        int curVersionCode = AppVersionUtil.getVersionCode(mContext);
        SharedPreferences pref = mContext.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        int lastVersionCode = pref.getInt(LAST_VERSION_CODE, 0);

        // The default of 0 makes the first run count as a version change.
        if (lastVersionCode != curVersionCode) {
            Calendar now = Calendar.getInstance();
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong(FIRST_LAUNCH_TIME, now.getTimeInMillis());
            editor.putInt(LAST_VERSION_CODE, curVersionCode);
            editor.apply();

            mSwitcher.setEnabledForCurVersion(mContext, true);
        }
    }
}

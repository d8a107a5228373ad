/*
 * Singleton that decides whether to ask the user for a review. It uses the first-launch time of
 * the current version, stored in the shared lorsatia_review_promotion preferences, along with the
 * session history from ReviewPromotionSessionTracker and the on/off state from
 * ReviewPromotionSwitcher. init must run first, since every other method uses the application
 * context it stores. enterForground records a session and refreshes the remote state for logged-in
 * users. shouldPromote combines all checks, and setHasPromoted turns promotion off until the
 * version code changes.
 */
package com.lorsatia.app.application.promotion.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsatia.app.framework.model.ManifestHelper;
import com.lorsatia.app.framework.model.UserInfo;

import java.util.Calendar;
import java.util.List;

public class ReviewPromotionEngine {
    private static final String PREFERENCE_FILE = "lorsatia_review_promotion";

    private static final String FIRST_LAUNCH_TIME = "first_launch_time";
    /**
     * 7 days in milliseconds (604,800,000); the L keeps the product in long.
     */
    private static final long MIN_LAUNCH_INTERVAL = 7L * 24 * 60 * 60 * 1000;

    private static final String LAST_VERSION_CODE = "last_version_code";

    private static final int MIN_SESSION_COUNT = 10;
    private static final long MIN_SESSION_INTERVAL = 3L * 24 * 60 * 60 * 1000;

    private static ReviewPromotionEngine mInstance = new ReviewPromotionEngine();

    private Context mContext;

    private ReviewPromotionSessionTracker mSessionTracker = new ReviewPromotionSessionTracker();

    private ReviewPromotionSwitcher mSwitcher = new ReviewPromotionSwitcher();

    public static ReviewPromotionEngine getInstance() { return mInstance; }

    private ReviewPromotionEngine () {};

    /**
     * A stored code of 0 means none was saved, so the first run and every version change restart
     * the 7-day clock and re-enable promotion.
     */
    private void updateVersion() {
        int version = ManifestHelper.getVersionCode(mContext);
        SharedPreferences sp = mContext.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        int preVersion = sp.getInt(LAST_VERSION_CODE, 0);
        if (preVersion != version) {
            Calendar calendar = Calendar.getInstance();
            SharedPreferences.Editor edit = sp.edit();
            edit.putLong(FIRST_LAUNCH_TIME, calendar.getTimeInMillis());
            edit.putInt(LAST_VERSION_CODE, version);
            edit.apply();

            mSwitcher.setEnabledForCurVersion(mContext, true);
        }
    }

    public void enterForground() {
        if (UserInfo.getInstance().isLogined()) {
            mSessionTracker.track(mContext);

            mSwitcher.checkRemoteState(mContext);
        }
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        updateVersion();
    }

    public void setHasPromoted() {
        mSwitcher.setEnabledForCurVersion(mContext, false);
    }

    public boolean shouldPromote() {
        if (!mSwitcher.isEnabled(mContext)) {
            return false;
        }

        SharedPreferences sp = mContext.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        long ts = sp.getLong(FIRST_LAUNCH_TIME, 0);

        Calendar curTime = Calendar.getInstance();

        // More than 7 days must have passed; at exactly 7 days this still returns false.
        if (curTime.getTimeInMillis() - ts <= MIN_LAUNCH_INTERVAL) {
            return false;
        }

        List<Calendar> sessRecord = mSessionTracker.getSortedSessionRecord(mContext);
        if (sessRecord.size() < MIN_SESSION_COUNT) {
            return false;
        }

        // The tracker keeps at most 10 records, so with 10 this is index 0, the oldest: if that
        // session started 2 days ago the result is true, if 4 days ago it is false.
        Calendar lastCal = sessRecord.get(sessRecord.size() - MIN_SESSION_COUNT);
        return curTime.getTimeInMillis() - lastCal.getTimeInMillis() <= MIN_SESSION_INTERVAL;
    }
}

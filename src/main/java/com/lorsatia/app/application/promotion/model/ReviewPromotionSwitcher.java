/*
 * Holds the on/off state for review promotion as two flags that must both be true. One is a
 * per-version flag in shared preferences, set by ReviewPromotionEngine; the other is a remote flag
 * fetched from ReviewPromotionService. The remote flag lives only in memory and starts false, so
 * promotion stays off in each process until checkRemoteState gets a successful reply. Remote
 * checks send device details and are throttled to one per five minutes.
 */
package com.lorsatia.app.application.promotion.model;

import android.content.Context;
import android.content.SharedPreferences;

import app.network.ServiceFactory;

import com.lorsatia.app.framework.utils.DeviceInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Calendar;

import com.lorsatia.app.application.promotion.api.ReviewPromotionService;

public class ReviewPromotionSwitcher {
    private static final boolean FEATURE_ENABLED     = true;

    private static final String PREFERENCE_FILE          = "lorsatia_review_promotion";
    private static final String ENABLE_FOR_CUR_VERSION   = "enabled_for_cur_version";

    private static final long MIN_CHECK_REMOTE_INTERVAL = 5 * 60 * 1000;

    private boolean mIsRemoteEnabled = false;
    /**
     * Starts at 0, so the first checkRemoteState always sends a request.
     */
    private long mLastCheckTime;

    private void doCheckRemoteState(Context context) {
        ReviewPromotionService service = ServiceFactory.createPrimaryService(ReviewPromotionService.class);
        DeviceInfo info = DeviceInfo.getInstance(context);
        service.getReviewPromotionStatus(info.os, info.os_version, info.app_build,
                info.local_country, info.local_language,
                info.hardware, info.brand, info.screen_size, info.memory)
                .enqueue(new Callback<ReviewPromotionData>() {
                    @Override
                    public void onResponse(Call<ReviewPromotionData> call, Response<ReviewPromotionData> response) {
                        // Runs asynchronously; only a successful response with a nonzero status
                        // enables, while an error response or a failed call disables.
                        mIsRemoteEnabled =
                                (response.isSuccessful() && response.body().getStatus() != 0);
                    }

                    @Override
                    public void onFailure(Call<ReviewPromotionData> call, Throwable t) {
                        mIsRemoteEnabled = false;
                    }
                });
    }

    public void checkRemoteState(Context context) {
        long curTime = Calendar.getInstance().getTimeInMillis();
        // With a last check at 12:00, a call at 12:03 sends nothing and one at 12:06 sends a
        // request and moves the mark.
        if (curTime - mLastCheckTime > MIN_CHECK_REMOTE_INTERVAL) {
            mLastCheckTime = curTime;
            doCheckRemoteState(context);
        } else if (curTime < mLastCheckTime) {
            mLastCheckTime = curTime;
        }
    }

    public boolean isEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        // Both the stored per-version flag and the remote flag must be true.
        return sp.getBoolean(ENABLE_FOR_CUR_VERSION, false) && mIsRemoteEnabled;
    }

    public void setEnabledForCurVersion(Context context, boolean enabled) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(ENABLE_FOR_CUR_VERSION, enabled);
        edit.apply();
    }
}

/*
 * Decides whether review promotion may be shown by combining a locally stored per-version flag
 * with a server-side switch fetched through Retrofit. checkRemoteState limits the request to once
 * per five minutes. The asynchronous callback keeps the answer in memory only, so isEnabled stays
 * false until a response with a nonzero status arrives in the current process.
 */
package com.lorsatia.app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsatia.app.api.ApiFactory;
import com.lorsatia.app.api.ReviewPromotionService;
import com.lorsatia.app.data.model.ReviewPromotionData;
import com.lorsatia.app.util.DeviceInfo;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewPromotionSwitcher {

    private static final String PREFERENCE_FILE = "lorsatia_review_promotion";
    private static final String ENABLE_FOR_CUR_VERSION = "enabled_for_cur_version";
    /**
     * 300,000 ms; mLastCheckTime starts at 0, so the first call always sends a request.
     */
    private static final long MIN_CHECK_REMOTE_INTERVAL = 5 * 60 * 1000;
    private static final boolean FEATURE_ENABLED = true;

    private long mLastCheckTime;
    /**
     * Held in memory only and set from the Retrofit callback; it reads false after a process
     * restart until a new response arrives.
     */
    boolean mIsRemoteEnabled = false;

    public void checkRemoteState(Context context) {
        if (!FEATURE_ENABLED) {
            return;
        }
        long now = Calendar.getInstance().getTimeInMillis();
        if (now - mLastCheckTime > MIN_CHECK_REMOTE_INTERVAL) {
            mLastCheckTime = now;
            doCheckRemoteState(context);
        } else if (now < mLastCheckTime) {
            mLastCheckTime = now;
        }
    }

    private void doCheckRemoteState(Context context) {
        ReviewPromotionService service = ApiFactory.create(ReviewPromotionService.class);
        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        Call<ReviewPromotionData> call = service.getReviewPromotionStatus(
                deviceInfo.os,
                deviceInfo.os_version,
                deviceInfo.app_build,
                deviceInfo.local_country,
                deviceInfo.local_language,
                deviceInfo.hardware,
                deviceInfo.brand,
                deviceInfo.screen_size,
                deviceInfo.memory
        );

        call.enqueue(new Callback<ReviewPromotionData>() {
            @Override
            public void onResponse(Call<ReviewPromotionData> call, Response<ReviewPromotionData> response) {
                // An unsuccessful HTTP response turns the switch off; a successful one turns it on
                // only for a nonzero status.
                mIsRemoteEnabled = response.isSuccessful() && response.body().getStatus() != 0;
            }

            @Override
            public void onFailure(Call<ReviewPromotionData> call, Throwable t) {
                mIsRemoteEnabled = false;
            }
        });
    }

    public void setEnabledForCurVersion(Context context, boolean enabled) {
        if (!FEATURE_ENABLED) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(ENABLE_FOR_CUR_VERSION, enabled);
        editor.apply();
    }

    public boolean isEnabled(Context context) {
        if (!FEATURE_ENABLED) {
            return false;
        }

        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        // Both the persisted flag (default false) and the remote answer must be true.
        return pref.getBoolean(ENABLE_FOR_CUR_VERSION, false) && mIsRemoteEnabled;
    }
}

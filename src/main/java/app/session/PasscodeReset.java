package app.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import app.storage.CredentialStore;

import com.lorsatia.app.application.notification.GcmRegistrationService;
import com.lorsatia.app.application.starter.view.LoginActivity;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.model.ServerDataCache;
import com.lorsatia.app.framework.model.UserInfo;
import com.lorsatia.app.framework.model.UserProfileModel;

/**
 * Ends the signed-in session: the device's push token is unregistered, the stored tokens, cached
 * data and passcode are dropped, and the sign-in screen opens with the reason (LoginActivity's
 * LOGOUT_REASON: 0 signed out, 1 the session expired, 2 the server forces a password reset).
 */
public final class PasscodeReset {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private PasscodeReset() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void logout(Context context) {
        endSession(context, 0);
    }

    public static void onTokenRefreshFailed() {
        endSession(appContext, 1);
    }

    public static void onForcePasswordReset() {
        endSession(appContext, 2);
    }

    private static void endSession(Context context, int reason) {
        context.startService(new Intent(context, GcmRegistrationService.class)
                .putExtra("com.lorsatia.app.REGISTER_FCM", false)
                .putExtra("com.lorsatia.app.OAUTH_TOKEN", UserInfo.getInstance().token));
        CredentialStore.getInstance().clearCredentials();
        UserInfo.getInstance().clear();
        ServerDataCache.getInstance().clearCache();
        UserProfileModel.getInstance().clearCache(context);
        PreferencesWrapper.getPreferences().setPasscode(null);

        context.startActivity(new Intent(context, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("com.lorsatia.app.LOGOUT_REASON", reason));
    }
}

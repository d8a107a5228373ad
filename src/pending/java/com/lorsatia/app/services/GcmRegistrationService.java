/*
 * Registers or unregisters this device for GCM pushes with the app's server, running on the
 * IntentService worker thread. Registration gets an instance ID token for the configured sender.
 * It sends that token with the app version, package name, device id and report series.
 * Unregistration revokes the token with deleteToken, then sends it along with the user's bearer
 * token. Failures are only logged.
 */
package com.lorsatia.app.services;

import android.app.IntentService;
import android.content.Intent;

import com.lorsatia.app.R;
import com.lorsatia.app.api.ApiFactory;
import com.lorsatia.app.api.PushNotificationService;
import com.lorsatia.app.util.AppVersionUtil;
import com.lorsatia.app.util.ErrorLogger;
import com.lorsatia.app.util.ViewUtils;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class GcmRegistrationService extends IntentService {

    public GcmRegistrationService() {
        super("GcmRegistrationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The extra defaults to true, so an intent without it registers.
        boolean forRegistration = intent.getBooleanExtra("com.lorsatia.app.REGISTER_GCM", true);
        if (forRegistration) {
            registerGcm();
        } else {
            // The OAuth token is read only on the unregister path.
            String token = intent.getStringExtra("com.lorsatia.app.OAUTH_TOKEN");
            unregisterDevice(token);
        }
    }

    private void registerGcm() {
        try {
            InstanceID instanceId = InstanceID.getInstance(this);
            String token = instanceId.getToken(getString(R.string.gcm_defaultSenderId),
                    "GCM", null);
            registerWithServer(token);
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }

    private void unregisterDevice(String token) {
        try {
            InstanceID instanceId = InstanceID.getInstance(this);
            // The GCM token is fetched before deleteToken so the server can still be told which
            // token to drop.
            String gcmToken = instanceId.getToken(getString(R.string.gcm_defaultSenderId),
                    "GCM", null);
            instanceId.deleteToken(getString(R.string.gcm_defaultSenderId), "GCM");
            unregisterFromServer(token, gcmToken);
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }

    private void unregisterFromServer(String token, String gcmToken) throws IOException {
        ApiFactory.create(PushNotificationService.class)
                .unRegisterDevice("Bearer " + token, gcmToken)
                .execute();
    }

    private void registerWithServer(String gcmToken) throws IOException {
        String buildVersion = AppVersionUtil.getVersion(this);
        String appName = getPackageName();
        String deviceId = ViewUtils.getDeviceId();
        String type = "android";
        // Subscribes to both series as one comma-separated value: daily-report,weekly-report.
        String series = "daily-report," + "weekly-report";
        String market = "google-play";

        ApiFactory.create(PushNotificationService.class)
                .registerDevice(gcmToken, market, buildVersion,
                appName, type, deviceId, series).execute();
    }
}

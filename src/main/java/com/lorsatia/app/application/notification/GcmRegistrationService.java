package com.lorsatia.app.application.notification;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import app.network.EmptyCallback;
import app.network.ServiceFactory;

import com.lorsatia.app.framework.model.ManifestHelper;
import com.lorsatia.app.framework.utils.LanguageUtils;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Registers the FCM token with the backend and subscribes to the topics
 * "daily-report", "weekly-report", "alert-newsfeed" and "insight-report".
 */
public class GcmRegistrationService extends IntentService {

    public GcmRegistrationService() {
        super("GcmRegistrationService");
    }

    private void registerFcmToken() {

        String token = FirebaseInstanceId.getInstance().getToken();
        // A token not generated yet is registered at the next start.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // register with token
        // topics: daily-report,weekly-report,alert-newsfeed,insight-report
        registerDevice(token);
    }

    private void registerDevice(String token) {

        String appVer = ManifestHelper.getVersionName(this);
        String appPackage = this.getPackageName();
        // This holds the language tag of the current locale.
        String countryCode = LanguageUtils.getLanguageTag(this.getResources().getConfiguration().locale);
        // The same comma-separated list goes to both calls. Keep it in step with the types handled
        // in GcmProcessService.
        String topicNames = "daily-report,weekly-report,alert-newsfeed,insight-report";

        //register new
        PushNotificationService ncService = ServiceFactory.createPrimaryService(PushNotificationService.class);

        // Registration and topic subscription are queued as two separate asynchronous calls; the
        // second does not wait for the first.
        ncService.registerDevice(
                token, "google-play", appVer, appPackage, "android", countryCode, topicNames, "prod")
                .enqueue(new EmptyCallback<>());

        //subscribe topic
        ncService.subscribeTopics(topicNames)
                .enqueue(new EmptyCallback<>());
    }

    private void unregisterOauthToken(String token) {
        // The device is deregistered for the user of the old token. A refused call ends the
        // session again (ApiClient's authenticator), whose own call has the cleared, empty token
        // and stops here.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        PushNotificationService ncService = ServiceFactory.createPrimaryService(PushNotificationService.class);
        ncService.unRegisterDevice("Bearer " + token, FirebaseInstanceId.getInstance().getToken())
                .enqueue(new EmptyCallback<>());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // When the extra is missing, the intent defaults to registering.
        if (intent.getBooleanExtra("com.lorsatia.app.REGISTER_FCM", true)) {

            FirebaseApp.initializeApp(getApplicationContext());
            registerFcmToken();
        } else {
            String token = intent.getStringExtra("com.lorsatia.app.OAUTH_TOKEN");
            unregisterOauthToken(token);
        }
    }
}

/*
 * Firebase messaging service whose message and token callbacks only call the
 * FirebaseMessagingService versions and add no handling of their own. @SuppressLint("Registered")
 * silences lint's manifest-registration check.
 */
package com.lorsatia.app.application.notification;

import android.annotation.SuppressLint;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

@SuppressLint("Registered")
public class GcmRegistrationTokenListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }
}

// Stand-in for Leanplum (com.leanplum:leanplum-core), written for this project because its POM
// does not resolve here. Only what the app's code calls. Nothing is sent anywhere: what the app
// hands over is kept in memory.
package com.leanplum;

import android.app.Notification;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

/** Lets the app change the notifications built for Leanplum pushes. */
public interface LeanplumPushNotificationCustomizer {
    void customize(NotificationCompat.Builder builder, Bundle notificationPayload);

    void customize(Notification.Builder builder, Bundle notificationPayload, Notification.Style notificationStyle);
}

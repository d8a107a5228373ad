// Stand-in for Leanplum (com.leanplum:leanplum-core), written for this project because its POM
// does not resolve here. Only what the app's code calls. Nothing is sent anywhere: what the app
// hands over is kept in memory.
package com.leanplum;

/** Keeps the customizer for push notifications (no push arrives here). */
public class LeanplumPushService {
    private static LeanplumPushNotificationCustomizer customizer;

    public static synchronized void setCustomizer(LeanplumPushNotificationCustomizer notificationCustomizer) {
        customizer = notificationCustomizer;
    }

    public static synchronized LeanplumPushNotificationCustomizer getCustomizer() {
        return customizer;
    }
}

/*
 * Firebase messaging service that turns app push messages into a notification which, when tapped,
 * opens a report, alert or insights screen. onMessageReceived first hands each message to the
 * Leanplum base class and leaves messages carrying lp_message to it. For other messages,
 * handleMessagePayload reads the JSON "payload" entry to choose the target Intent, and
 * showNotification posts it only when a "notification" entry exists. Every notification uses id 0,
 * so a new one replaces the last and cancelNotification removes it; the channel is created at most
 * once per service instance and only on Oreo and later.
 */
package com.lorsatia.app.application.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.utils.AndroidVersion;
import com.lorsatia.app.framework.utils.Json2ObjectHelper;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.annotations.SerializedName;
import com.leanplum.LeanplumPushFirebaseMessagingService;

import java.util.Map;

import navigation.IntentBuilder;

public class GcmProcessService extends LeanplumPushFirebaseMessagingService {

    private static final String CHANNEL_ID = "com.lorsatia.app.notification.channel.id";
    private static final String CHANNEL_NAME = "Acme Analytics Notification Channel";

    private NotificationChannel notificationChannel;

    /**
     * Cancels id 0, the id showNotification posts under, so it clears whichever notification this
     * service showed last.
     */
    public static void cancelNotification(Context context) {
        ((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE))
                .cancel(0);
    }

    /**
     * NotificationChannel exists only from Oreo, so this is called only behind the version check
     * in showNotification; the field stops later messages from registering the channel again.
     */
    private String ensureNotificationChannel() {
        if (notificationChannel == null) {
            notificationChannel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.createNotificationChannel(notificationChannel);
        }
        return CHANNEL_ID;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);

        Map<String, String> data = remoteMessage.getData();
        if (isLeanplumMessage(data)) {
            return;
        }

        handleMessagePayload(data);
    }

    private boolean isLeanplumMessage(Map<String, String> data) {
        return data != null && data.containsKey("lp_message");
    }

    private void handleMessagePayload(Map<String, String> data) {

        // The same payload string is parsed first for message_type only and then, per case, again
        // into a subclass that adds that type's fields.
        String payload = data.get("payload");
        MessagePayload message = Json2ObjectHelper.getGson().fromJson(payload, MessagePayload.class);

        // A missing or unparsable payload type ends handling without a notification.
        if (message == null || message.messageType == null) {
            return;
        }

        Intent intent;
        switch (message.messageType) {
            case "daily-report":
            case "weekly-report":
                intent = IntentBuilder.createIntent(
                        this, IntentBuilder.Screen.AN_REPORT_ROUTER, null);
                break;

            case "alert-newsfeed":
                NewsfeedPayload feedPayload = Json2ObjectHelper.getGson().fromJson(payload, NewsfeedPayload.class);

                Bundle extras = new Bundle();
                extras.putLong("com.lorsatia.app.ALERT_FEED_INITIAL_SCORE", feedPayload.score);

                intent = IntentBuilder.createIntent(this, IntentBuilder.Screen.ALERTS_LIST, extras);
                break;

            case "insight-report":
                InsightReportPayload reportPayload = Json2ObjectHelper.getGson().fromJson(payload, InsightReportPayload.class);

                // Exactly one report opens that report's URL; any other count, such as 0 or 3,
                // opens the insights list.
                if (reportPayload.reportCount == 1) {
                    extras = new Bundle();
                    extras.putString("com.lorsatia.app.URL_KEY", reportPayload.url);

                    intent = IntentBuilder.createIntent(this, IntentBuilder.Screen.INSIGHTS_POST, extras);
                } else {
                    intent = IntentBuilder.createIntent(this, IntentBuilder.Screen.INSIGHTS_LIST, null);
                }
                break;

            // Unknown types return before any notification is built.
            default:
                return;
        }

        // A message without a notification entry still needs a known type, but shows nothing.
        String notification = data.get("notification");
        if (notification != null) {
            NotificationContent notificationContent = Json2ObjectHelper.getGson().fromJson(notification, NotificationContent.class);
            showNotification(notificationContent, intent);
        }
    }

    private void showNotification(NotificationContent content, Intent intent) {

        // With request code 0, FLAG_UPDATE_CURRENT replaces the extras of a matching pending
        // intent left from an earlier message, and FLAG_ONE_SHOT lets it fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Resources res = this.getResources();
        Bitmap largeIcon = BitmapFactory.decodeResource(res, R.drawable.ic_aa_round);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setContentTitle(content.title)
                .setContentText(content.body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content.body))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(pendingIntent);

        // On Oreo and later a notification needs a channel id to be shown.
        if (AndroidVersion.isAtLeastOreo()) {
            builder.setChannelId(ensureNotificationChannel());
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(0, builder.build());
    }

    private static class MessagePayload {
        @SerializedName("message_type")
        public String messageType;
    }

    private static class InsightReportPayload extends MessagePayload {
        @SerializedName("number_of_report")
        public int reportCount;

        @SerializedName("url")
        public String url;
    }

    private static class NotificationContent {
        @SerializedName("title")
        public String title;
        @SerializedName("body")
        public String body;
    }

    private static class NewsfeedPayload extends MessagePayload {
        @SerializedName("score")
        public long score;
    }
}

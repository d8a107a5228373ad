/*
 * Turns an incoming GCM push into a system notification. The bundle's notification string is
 * parsed as JSON into a title and body. The notification opens MainActivity with a selection extra
 * of 2. Every notification uses id 0, so a new push replaces the one on screen, and
 * cancelNotification removes it.
 */
package com.lorsatia.app.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.lorsatia.app.R;
import com.lorsatia.app.activities.MainActivity;
import com.lorsatia.app.data.Json2ObjectHelper;
import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

public class GcmProcessService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        showNotification(data);
    }

    private void showNotification(Bundle bundle) {
        String payload = bundle.getString("notification");
        // A message with no notification entry shows nothing.
        if (payload != null) {
            PushPayload data = Json2ObjectHelper.getGson().fromJson(payload, PushPayload.class);
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("com.lorsatia.app.CURRENT_SELECTION", 2);
            // FLAG_ONE_SHOT lets this pending intent be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(getResources(),
                    R.drawable.icon_annie_circle);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
            // Auto-cancel dismisses the notification when it is tapped, and default sound is the
            // only default applied.
            Notification notification = notificationBuilder.setLargeIcon(bitmap)
                    .setSmallIcon(R.drawable.noti_report_small)
                    .setColor(ContextCompat.getColor(this, R.color.primary_color_blue))
                    .setContentTitle(data.title)
                    .setContentText(data.body)
                    .setStyle(new NotificationCompat.c().a(data.body))
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentIntent(pendingIntent)
                    .build();
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(0, notification);
        }
    }

    /**
     * Uses the same id 0 as showNotification, so it clears whichever push is currently shown.
     */
    public static void cancelNotification(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
    }

    private static class PushPayload {

        @SerializedName("title")
        public String title;

        @SerializedName("body")
        public String body;
    }
}

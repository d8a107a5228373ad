package startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.joda.time.DateTimeZone;

import java.util.TimeZone;

/**
 * Start-up set-up for Joda-Time, which the app uses for all its dates: its default zone follows the
 * device's time zone, now and whenever the user changes it.
 */
public final class StartupInitializer {

    private StartupInitializer() {
    }

    public static void init(Context context) {
        applyDeviceTimeZone();
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                applyDeviceTimeZone();
            }
        }, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
    }

    private static void applyDeviceTimeZone() {
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()));
    }
}

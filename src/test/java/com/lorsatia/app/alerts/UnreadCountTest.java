package com.lorsatia.app.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.lorsatia.app.R;
import com.lorsatia.app.application.starter.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import device.Days;
import device.Device;

/**
 * The unread counts: on a device where Ana last read her reports and insights four days ago, the
 * drawer shows what arrived since (from the server); opening the connections report clears its
 * count.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnreadCountTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void countsShownAndClearedWhenRead() throws Exception {
        device = Device.start();
        device.top().getSharedPreferences("lorsatia", 0).edit()
                .putString("com.lorsatia.app.CONNECTION_REPORT_LAST_READ_TIME", Days.ago(4) + " 00:00:00")
                .putString("com.lorsatia.app.INSIGHT_REPORT_LAST_READ_TIME", Days.ago(4) + " 00:00:00")
                .commit();
        device.signIn("ana@example.com", "sunflower-42");
        Alerts.waitFor(device, () -> device.top() instanceof MainActivity);

        device.tap("Open navigation menu");
        assertEquals("3", badge("draw_daily_report_item"));
        assertEquals("1", badge("draw_insights_item"));

        device.tap("draw_daily_report_item");
        device.tap("Open navigation menu");
        assertNull(badge("draw_daily_report_item"));
        assertEquals("1", badge("draw_insights_item"));
    }

    /** The count shown on a drawer row, or null when it shows none. */
    private String badge(String row) {
        TextView badge = device.find(row).findViewById(R.id.nav_drawer_item_badge);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }
}

package com.lorsatia.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.lorsatia.app.application.alert.view.AlertFeedOnboardingActivity;
import com.lorsatia.app.application.starter.view.MainActivity;
import com.lorsatia.app.application.storestates.rank.view.RankHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import device.Days;
import device.Device;

/**
 * The home screen's Alert Feed card: Ana's newest alert feed event in the feed's own row (a rank
 * change), which opens the app's rank history as in the feed; its "See all" opens the alert feed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeAlertCardTest {
    private Device device;

    @Before
    public void start() throws Exception {
        device = Device.start();
    }

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void alertCardShowsTheNewestEventsAndOpensTheFeed() {
        device.signIn("ana@example.com", "sunflower-42");
        device.waitFor("Connections Summary");

        assertEquals("Puzzle Harbor", ((TextView) device.near("Alert Feed", "title")).getText().toString());
        assertEquals("Rank rose 58% to 5 on " + Days.format(Days.ago(1), "MMM d, yyyy") + ", compared with the prior week ("
                + Days.format(Days.ago(8), "MMM d, yyyy") + ").", ((TextView) device.near("Alert Feed", "content_text")).getText().toString());

        device.tapNear("Alert Feed", "content_text");
        assertEquals(RankHistoryActivity.class, device.top().getClass());
        assertEquals("Puzzle Harbor", device.text("header_title"));
        device.back();

        // The feed greets its first visit with an offer of notifications, over the feed.
        device.tapNear("Alert Feed", "See all");
        assertEquals(AlertFeedOnboardingActivity.class, device.top().getClass());
        device.tap("new_feature_close_image");
        assertEquals(MainActivity.class, device.top().getClass());
        assertNotNull(device.find("news_feed_list_view"));
    }
}

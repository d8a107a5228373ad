package com.lorsatia.app.home;

import static org.junit.Assert.assertEquals;

import com.lorsatia.app.application.analytics.view.SalesActivity;
import com.lorsatia.app.application.insights.view.InsightArticleActivity;
import com.lorsatia.app.application.intelligence.view.IntHistoryActivity;
import com.lorsatia.app.application.intelligence.view.IntPublisherHistoryActivity;
import com.lorsatia.app.application.starter.view.MainActivity;
import com.lorsatia.app.application.storestates.details.view.DetailsActivity;
import com.lorsatia.app.application.storestates.rank.view.RankHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import device.Device;

/**
 * An item on a home card opens its own screen: a chart's app its details, a post its article, a
 * favourite its sales when it is connected (its rank history otherwise), a connected app its
 * sales, a top app its history and a top publisher its history.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeCardItemsTest {
    private Device device;

    @Before
    public void start() throws Exception {
        device = Device.start();
    }

    @After
    public void stop() {
        device.stop();
    }

    private void opens(String card, String item, Class<?> screen) {
        device.tapNear(card, item);
        assertEquals(card + " / " + item, screen, device.top().getClass());
        device.back();
        assertEquals(MainActivity.class, device.top().getClass());
    }

    @Test
    public void cardItemsOpenTheirScreens() {
        device.signIn("ana@example.com", "sunflower-42");
        device.waitFor("Connections Summary");

        opens("Top Charts", "rank", DetailsActivity.class);
        opens("Insights", "insights_title_text", InsightArticleActivity.class);
        opens("Favorites", "Star Courier", SalesActivity.class);
        opens("Favorites", "Trail Finder", RankHistoryActivity.class);
        opens("Connect Your Apps", "position_text", SalesActivity.class);
        opens("Top Apps", "rank", IntHistoryActivity.class);
        opens("Top Publishers", "rank", IntPublisherHistoryActivity.class);
    }
}

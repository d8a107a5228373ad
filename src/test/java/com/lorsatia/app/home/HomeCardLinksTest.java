package com.lorsatia.app.home;

import static org.junit.Assert.assertEquals;

import com.lorsatia.app.application.insights.view.InsightsOnboardingActivity;
import com.lorsatia.app.application.starter.view.MainActivity;
import com.lorsatia.app.application.starter.view.MainContainerActivity;
import com.lorsatia.app.application.storestates.topcharts.view.TopChartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import device.Device;

/**
 * Each home card's "See all" opens the screen with the whole of what the card shows a part of:
 * the daily report for the connection cards, the top chart, insights, favourites, and the top
 * apps, usage and publishers lists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeCardLinksTest {
    private Device device;

    @Before
    public void start() throws Exception {
        device = Device.start();
    }

    @After
    public void stop() {
        device.stop();
    }

    private void opens(String card, Class<?> screen, String shows) {
        device.tapNear(card, "See all");
        assertEquals(card, screen, device.top().getClass());
        device.waitFor(shows);
        device.letTimePass(1000);
        device.back();
        assertEquals(MainActivity.class, device.top().getClass());
    }

    @Test
    public void eachCardsSeeAllOpensItsScreen() {
        device.signIn("ana@example.com", "sunflower-42");
        device.waitFor("Connections Summary");

        opens("Connections Summary", MainContainerActivity.class, "Daily Report: All Connections");
        opens("Top Charts", TopChartActivity.class, "Games, Free, iPhone, United States");
        opens("Favorites", MainContainerActivity.class, "Favorites");
        opens("Connect Your Apps", MainContainerActivity.class, "Daily Report: All Connections");
        opens("Top Apps", MainContainerActivity.class, "App Store, All Categories, Free, iPhone, United States");
        opens("Top Apps by Usage", MainContainerActivity.class, "App Store, All Categories, WAU, iPhone, United States");
        opens("Top Publishers", MainContainerActivity.class, "App Store, All Categories, Free, iPhone, United States");

        // Insights greets its first visit with an offer of notifications, over the insights list.
        device.tapNear("Insights", "See all");
        assertEquals(InsightsOnboardingActivity.class, device.top().getClass());
        device.tap("btn_not_now");
        assertEquals(MainContainerActivity.class, device.top().getClass());
    }
}

/*
 * Checks each floating-menu entry on the home screen after sign-in. For every entry, opens() opens
 * the menu, taps the entry, and asserts that the matching filter activity is on top. It then
 * closes that filter and asserts that the home activity is back. This runs in turn for the top
 * charts, top apps, top usage and top publishers entries.
 */
package com.lorsatia.app.home;

import static org.junit.Assert.assertEquals;

import com.lorsatia.app.application.intelligence.view.IntTopAppsFilterActivity;
import com.lorsatia.app.application.intelligence.view.IntTopPublishersFilterActivity;
import com.lorsatia.app.application.intelligence.view.IntTopUsageFilterActivity;
import com.lorsatia.app.application.starter.view.MainActivity;
import com.lorsatia.app.application.storestates.topcharts.view.TopChartsFilterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * The home screen's floating button opens a menu whose entries open the top charts, top apps, top
 * usage and top publishers filters, for the card to add; closing a filter adds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFloatingMenuTest {
    private Device device;

    @Before
    public void start() throws Exception {
        device = Device.start();
    }

    @After
    public void stop() {
        device.stop();
    }

    private void opens(String entry, Class<?> filter) {
        // Each call opens the menu itself, so a call does not rely on the menu state that the
        // previous call left.
        device.tap("fab_menu_button");
        device.tap(entry);
        assertEquals(filter, device.top().getClass());
        // The filter is closed through its close item, not back; MainActivity on top afterwards
        // shows that nothing else opened in between.
        device.tap("close_menu_item");
        assertEquals(MainActivity.class, device.top().getClass());
    }

    @Test
    public void menuEntriesOpenTheirFilters() {
        device.signIn("ana@example.com", "sunflower-42");
        // The home cards are waited for before the floating button is tapped.
        device.waitFor("Connections Summary");

        opens("top_chart_button", TopChartsFilterActivity.class);
        opens("top_apps_button", IntTopAppsFilterActivity.class);
        opens("top_usage_button", IntTopUsageFilterActivity.class);
        opens("top_publisher_button", IntTopPublishersFilterActivity.class);
    }
}

package com.lorsatia.app.intel;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Days;
import device.Device;

/**
 * An app's usage history from the top usage list: its average daily active users over the last 7
 * days of the usage contract, then over its last 30 days, picked on its filter screen; the figures
 * are the stand-in's for those days.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageHistoryTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void usageHistory() throws Exception {
        device = Steps.signedIn("ana@example.com", "sunflower-42");
        Steps.open(device, "draw_top_usage_item");
        device.tap("Cloud Notes");
        assertEquals("Cloud Notes", device.text("header_title"));
        assertEquals("iPhone, United States", device.text("header_info_line2"));
        LocalDate end = Steps.contractEnd(device, "top-usage");
        assertEquals(Days.range(end.minusDays(6), end), device.text("chart_title_text"));
        assertEquals(averageDau(end.minusDays(6), end), Steps.carousel(device, "Avg. DAU"));

        device.tap("filter_menu_item");
        device.tap("Last 30 Days");
        device.back();
        assertEquals(Days.range(end.minusDays(29), end), device.text("chart_title_text"));
        assertEquals(averageDau(end.minusDays(29), end), Steps.carousel(device, "Avg. DAU"));
    }

    /** Cloud Notes' daily active users on iPhone in the United States, averaged over these days, as the stand-in has them. */
    private String averageDau(LocalDate start, LocalDate end) {
        double sum = 0;
        int days = 0;
        for (JsonElement day : Steps.ask(device, "/v1.2/mobile/intelligence/apps/ios/app/30001/usage-history?countries=US"
                + "&device=iphone&granularity=daily&start_date=" + start + "&end_date=" + end).getAsJsonArray("list")) {
            sum += day.getAsJsonObject().get("active_users").getAsDouble();
            days++;
        }
        return Steps.figure(Math.floor(sum / days)); // the carousel cuts the fraction
    }
}

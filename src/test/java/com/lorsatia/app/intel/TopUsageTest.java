package com.lorsatia.app.intel;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.NumberFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Days;
import device.Device;

/**
 * Top apps by usage: the contract's last whole week (weekly active users, with their change),
 * then its last whole month, picked on the filter screen; the figures are the stand-in's for
 * those days.
 */
@RunWith(RobolectricTestRunner.class)
public class TopUsageTest {
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void topUsage() throws Exception {
        device = Steps.signedIn("ana@example.com", "sunflower-42");
        Steps.open(device, "draw_top_usage_item");
        // the usage contract ends with a month; its last whole week runs from Sunday to Saturday
        LocalDate end = Steps.contractEnd(device, "top-usage");
        LocalDate saturday = end.with(TemporalAdjusters.previousOrSame(DayOfWeek.SATURDAY));
        assertEquals(Days.range(saturday.minusDays(6), saturday), device.text("filter_text_line_1"));
        assertEquals("All Categories, WAU, iPhone, United States", device.text("filter_text_line_2"));
        assertEquals(Arrays.asList("Cloud Notes", "Puzzle Harbor"), Steps.column(device, "title").subList(0, 2));
        JsonArray week = ranking("weekly", saturday.minusDays(6), saturday);
        assertEquals(Arrays.asList(figure(week, 0), figure(week, 1)), Steps.column(device, "estimation_text").subList(0, 2));

        device.tap("filter_text");
        device.scrollTo("Last Month");
        device.tap("Last Month");
        device.back();
        assertEquals(Days.format(end, "MMM yyyy"), device.text("filter_text_line_1"));
        assertEquals("All Categories, MAU, iPhone, United States", device.text("filter_text_line_2"));
        JsonArray month = ranking("monthly", end.withDayOfMonth(1), end);
        assertEquals(Arrays.asList(figure(month, 0), figure(month, 1)), Steps.column(device, "estimation_text").subList(0, 2));
        assertEquals(Arrays.asList(change(month, 0), change(month, 1)), Steps.column(device, "change_rate").subList(0, 2));
    }

    /** The stand-in's top usage rows of these days (iPhone, United States, all categories). */
    private JsonArray ranking(String granularity, LocalDate start, LocalDate end) {
        return Steps.ask(device, "/v1.2/mobile/intelligence/apps/ios/usage-ranking?countries=US&categories=Overall&device=iphone"
                + "&granularity=" + granularity + "&start_date=" + start + "&end_date=" + end).getAsJsonArray("list");
    }

    private static String figure(JsonArray rows, int i) {
        return Steps.figure(rows.get(i).getAsJsonObject().get("active_users").getAsDouble());
    }

    /** The change as the list writes it: a whole percent, without its sign. */
    private static String change(JsonArray rows, int i) {
        JsonObject row = rows.get(i).getAsJsonObject();
        NumberFormat percent = NumberFormat.getPercentInstance(Locale.US);
        return percent.format(Math.abs(row.get("change_percent_active_users").getAsDouble()) / 100);
    }
}

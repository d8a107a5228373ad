/*
 * Drives the app through a simulated device to check the top charts screen. A fresh Device is
 * started before the test and stopped after it. The test signs in, opens top charts from the
 * navigation drawer, and checks the default filter line and rows. It then changes store, device,
 * feed, country and category in the filter screen and checks the new chart and one app's move.
 * Finally it taps a row and checks that the details screen opens with that app's product. rows()
 * turns the list's laid-out children into "rank name" strings for the assertions to compare.
 */
package com.lorsatia.app.charts;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatia.app.application.storestates.details.view.DetailsActivity;
import com.lorsatia.app.framework.model.Product;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import device.Device;

/**
 * Top charts: the chart of the saved (default) choices, then store, device, feed, country and
 * category chosen in the filter screen give that chart, ranked with each app's move; a row opens
 * the app's details.
 */
@RunWith(RobolectricTestRunner.class)
public class TopChartsTest {
    private Device device;

    @Before
    public void start() throws Exception {
        // Device.start can throw a checked exception, which is why the setup method declares
        // throws Exception.
        device = Device.start();
    }

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void chooseAChartAndOpenAnApp() {
        device.signIn("ana@example.com", "sunflower-42");
        device.tapIcon("Open navigation menu");
        device.touch("draw_top_charts_item");
        // The filter line is waited for before its text or the rows are read.
        device.waitFor("filter_text_line_2");
        assertEquals("All Categories, Free, iPhone, United States", device.text("filter_text_line_2"));
        assertEquals(List.of("1 Puzzle Harbor", "2 Word Garden", "3 Cloud Notes"), rows());

        // The filter choices are made one after another in the filter screen, and back() leaves
        // it; the line and rows are checked only after that.
        device.tap("filter_menu_item");
        device.touch("App Store");
        device.touch("iPad");
        device.touch("Grossing");
        device.touch("Country");
        device.touch("United Kingdom");
        device.touch("Category");
        device.touch("Games");
        device.back();
        assertEquals("Games, Grossing, iPad, United Kingdom", device.text("filter_text_line_2"));
        // Word Garden is new in this chart; Puzzle Harbor was first the day before.
        assertEquals(List.of("1 Word Garden", "2 Puzzle Harbor"), rows());
        // The name view's grandparent is taken as its row, so the variation_text found is the one
        // in Puzzle Harbor's row and not in another row.
        assertEquals("1", ((TextView) ((View) device.find("Puzzle Harbor").getParent().getParent()).findViewById(com.lorsatia.app.R.id.variation_text)).getText().toString());

        device.tap("Word Garden");
        assertEquals(DetailsActivity.class, device.top().getClass());
        // The product comes from the intent extra under "com.lorsatia.app.PRODUCT_KEY" and is
        // unwrapped with Parceler; productId "30003" and market "ios" tie it to the tapped app.
        Product product = Parcels.unwrap(device.top().getIntent().getParcelableExtra("com.lorsatia.app.PRODUCT_KEY"));
        assertEquals("30003", product.productId);
        assertEquals("ios", product.market);
        assertEquals("Word Garden", device.text("header_title"));
    }

    /** The chart's rows as shown: "rank name". */
    private List<String> rows() {
        RecyclerView list = (RecyclerView) device.find("top_chart_list_view");
        List<String> rows = new ArrayList<>();
        // Only the children the RecyclerView has laid out are read, so rows scrolled off screen
        // are not in the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rank = list.getChildAt(i).findViewById(com.lorsatia.app.R.id.rank);
            TextView title = list.getChildAt(i).findViewById(com.lorsatia.app.R.id.title);
            // A child without a rank view adds nothing; a child with a rank but no title view
            // would throw a NullPointerException here.
            if (rank != null) rows.add(rank.getText() + " " + title.getText());
        }
        return rows;
    }
}

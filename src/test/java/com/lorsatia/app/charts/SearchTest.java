/*
 * Opens search after sign-in and checks the recent visits, an empty result, real results, and how
 * opening an app changes the recents. rows() reads the titles of the laid-out list rows in order,
 * so the same helper checks both recents and results. Text is typed with type() and submitted with
 * enter() on the search field. Typing empty text brings the recents back.
 */
package com.lorsatia.app.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatia.app.R;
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
 * Search: the recent visits before typing; a name gives the matching apps of every store, a name
 * that matches nothing the empty state; a recent visit opens its app and the list shows each visit
 * once; a result opens the app's details and becomes the latest visit.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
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
    public void searchAndOpenAnApp() {
        device.signIn("ana@example.com", "sunflower-42");
        device.tapIcon("Open navigation menu");
        device.touch("Search");
        // Before anything is typed, the list shows the recent visits, newest first.
        assertEquals(List.of("Cloud Notes", "Pocket Budget"), rows());
        device.tap("Cloud Notes");
        assertEquals(DetailsActivity.class, device.top().getClass());
        device.back();
        // Opening a recent visit and coming back leaves the list as it was, so that app is not
        // listed twice.
        assertEquals(List.of("Cloud Notes", "Pocket Budget"), rows());

        device.type("search_src_text", "zzz");
        device.enter("search_src_text");
        // "zzz" matches nothing, so the empty-state text shows.
        assertEquals(device.top().getString(R.string.search_no_result_text), device.text("search_noresult_text"));

        device.type("search_src_text", "garden");
        device.enter("search_src_text");
        // The empty-state view is gone once a search finds results.
        assertNull(device.find("search_noresult_view"));
        // The same name appears twice, once for each store that has a match.
        assertEquals(List.of("Word Garden", "Word Garden"), rows());

        device.tap("Word Garden");
        assertEquals(DetailsActivity.class, device.top().getClass());
        // The details screen receives the app as a Parceler-wrapped Product under this extra key.
        // Unwrapping it shows that the first result row is product 30003 on ios.
        Product product = Parcels.unwrap(device.top().getIntent().getParcelableExtra("com.lorsatia.app.PRODUCT_KEY"));
        assertEquals("30003", product.productId);
        assertEquals("ios", product.market);

        device.back();
        device.type("search_src_text", "");
        // Clearing the text brings the recents back, now with the opened result first.
        assertEquals(List.of("Word Garden", "Cloud Notes", "Pocket Budget"), rows());
    }

    private List<String> rows() {
        RecyclerView list = ((androidx.recyclerview.widget.RecyclerView) device.find("recycler_view"));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return rows;
    }
}

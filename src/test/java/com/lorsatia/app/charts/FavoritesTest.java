/*
 * Follows an app from the top charts, restarts the Device, and checks the favourites list, then
 * removes the app there. rows() reads the titles of the rows the list has laid out, in order, so
 * each expected list also checks the order. Only laid-out rows are read, so a list longer than the
 * screen would be cut to the rows that fit.
 */
package com.lorsatia.app.charts;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatia.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import device.Device;

/**
 * Favourites: an app followed from the top charts (its row slid aside) shows in the favourites,
 * newest first, still after a restart; slid aside there, it is removed.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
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
    public void followAndUnfollow() {
        device.signIn("ana@example.com", "sunflower-42");
        device.tapIcon("Open navigation menu");
        device.touch("draw_top_charts_item");
        device.waitFor("filter_text_line_2");
        device.swipe("Puzzle Harbor", true);
        device.tap("follow_button");
        assertEquals(device.top().getString(R.string.favorite_added), device.text("snackbar_text"));

        device.restart();
        device.tapIcon("Open navigation menu");
        device.touch("draw_favorites_item");
        // Newest first: the app just followed comes before the one that was already a favourite.
        assertEquals(List.of("Puzzle Harbor", "Trail Finder"), rows());

        device.swipe("Puzzle Harbor", true);
        // Sliding the row aside shows delete_button; tapping it removes the row from the list.
        device.tap("delete_button");
        assertEquals(List.of("Trail Finder"), rows());
    }

    /**
     * Each title comes from the R.id.title view inside a laid-out child.
     */
    private List<String> rows() {
        RecyclerView list = (RecyclerView) device.find("recycler_view");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return rows;
    }
}

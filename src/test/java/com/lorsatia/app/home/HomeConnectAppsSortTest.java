/*
 * Checks that the Connect Your Apps card follows its sort choice. After sign-in, the card must
 * descend by downloads and not by revenue. The test then opens the card's filter and checks that
 * Downloads is ticked, picks Revenue, and checks the ticks again. After going back, the card must
 * descend by revenue and not by downloads. column() reads one figure per row, descending() checks
 * their order, and ticked() reads a choice's check state.
 */
package com.lorsatia.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.lorsatia.app.application.starter.view.MainActivity;
import com.lorsatia.app.framework.filter.view.BaseFilterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import device.Device;

/**
 * The Connect Your Apps card's sort: its apps by downloads at first; the sort button shows the
 * choices with the current one ticked, and revenue, chosen there, re-sorts the card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeConnectAppsSortTest {
    private Device device;

    @Before
    public void start() throws Exception {
        device = Device.start();
    }

    @After
    public void stop() {
        device.stop();
    }

    /** The figures with this id name in the card's rows, top to bottom, as numbers. */
    private List<Double> column(String id) {
        List<Double> values = new ArrayList<>();
        ViewGroup list = (ViewGroup) device.near("Connect Your Apps", "recycler_view");
        // The id name is resolved at run time in the app's package, so callers pass
        // "download_text" or "revenue_text" as strings.
        int viewId = list.getResources().getIdentifier(id, "id", "com.lorsatia.app");
        for (int i = 0; i < list.getChildCount(); i++) {
            View figure = list.getChildAt(i).findViewById(viewId);
            // Every character except digits and dots is stripped before parsing, so "$1,234.5"
            // becomes 1234.5; a figure with no digits would make parseDouble throw.
            values.add(Double.parseDouble(((TextView) figure).getText().toString().replaceAll("[^0-9.]", "")));
        }
        return values;
    }

    private static boolean descending(List<Double> values) {
        // Equal neighbours pass and any rise fails: [5, 3, 3] is descending but [5, 6, 3] is not.
        // An empty or one-item list counts as descending.
        for (int i = 1; i < values.size(); i++) if (values.get(i) > values.get(i - 1)) return false;
        return true;
    }

    private boolean ticked(String row) {
        // The Checkable is the parent of the view that holds the choice's text, not the text view
        // itself.
        return ((Checkable) device.find(row).getParent()).isChecked();
    }

    @Test
    public void sortChoiceResortsTheCard() {
        device.signIn("ana@example.com", "sunflower-42");
        device.waitFor("Connections Summary");
        assertTrue(descending(column("download_text")));
        // The card's starting order must not also descend by revenue, so the later check shows a
        // real re-sort.
        assertFalse(descending(column("revenue_text")));

        device.tapNear("Connect Your Apps", "filter_button");
        assertEquals(BaseFilterActivity.class, device.top().getClass());
        assertTrue(ticked("Downloads"));
        device.tap("Revenue");
        assertTrue(ticked("Revenue"));
        assertFalse(ticked("Downloads"));
        device.back();

        assertEquals(MainActivity.class, device.top().getClass());
        assertTrue(descending(column("revenue_text")));
        assertFalse(descending(column("download_text")));
    }
}

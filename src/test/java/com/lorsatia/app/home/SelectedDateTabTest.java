package com.lorsatia.app.home;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import device.Device;

/**
 * The selected date tab (home's Connections Summary card, "Latest") shows its text in a colour that
 * stands out from the tab's filled background.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectedDateTabTest {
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
    public void selectedTabShowsItsText() {
        device.signIn("ana@example.com", "sunflower-42");
        TextView latest = (TextView) device.near("Connections Summary", "Latest");
        assertTrue(latest.isSelected());
        assertNotEquals(background(latest), latest.getCurrentTextColor());
    }

    /** The colour that the view's background shows at its corner. */
    private static int background(View view) {
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.getBackground().draw(new Canvas(shown));
        return shown.getPixel(1, 1);
    }
}

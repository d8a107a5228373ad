package com.lorsatia.app.home;

import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.lorsatia.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import device.Device;

/**
 * Each app's row on the home screen (the Top Charts card's) shows the app's own icon, loaded from
 * the server, not the default one: rows of two apps tell apart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppIconsTest {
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
    public void rowsShowTheirAppsIcons() {
        device.signIn("ana@example.com", "sunflower-42");
        device.scrollTo("Word Garden");
        int puzzleHarbor = centre((ImageView) device.near("Puzzle Harbor", "left_icon"));
        int wordGarden = centre((ImageView) device.near("Word Garden", "left_icon"));
        Bitmap defaultIcon = BitmapFactory.decodeResource(device.top().getResources(), R.drawable.app_default_icon);
        int defaultColour = defaultIcon.getPixel(defaultIcon.getWidth() / 2, defaultIcon.getHeight() / 2);
        assertNotEquals(defaultColour, puzzleHarbor);
        assertNotEquals(defaultColour, wordGarden);
        assertNotEquals(puzzleHarbor, wordGarden);
    }

    /** The colour at the middle of the picture that the icon view shows. */
    private static int centre(ImageView icon) {
        Bitmap picture = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }
}

/*
 * Opens one app's details through StoreScreens.openApp, then reads the header, the dashboard
 * page's cards, the details page reached by swiping the view pager, and the screenshot viewer. The
 * device is created inside the test by openApp, so stop releases whatever that call returned;
 * there is no Before method.
 */
package com.lorsatia.app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.lorsatia.app.application.storestates.details.view.DetailsActivity;
import com.lorsatia.app.framework.view.ImageViewerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import device.Days;
import device.Device;

/**
 * An app's details, opened from the search: its store info and description, the dashboard's rank,
 * ratings and reviews cards, and a screenshot opening the image viewer over all screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDetailsTest {
    /**
     * Assigned by the test itself from openApp rather than in a setup method.
     */
    private Device device;

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void details() throws Exception {
        device = StoreScreens.openApp("puzzle", "Puzzle Harbor");
        assertEquals(DetailsActivity.class, device.top().getClass());
        assertEquals("Puzzle Harbor", device.text("header_title"));
        assertEquals("Free, In-App Purchases", device.text("header_info_line1"));

        // the dashboard: the latest hourly rank, the current version's ratings, the latest reviews
        assertEquals("1", device.text("current_rank"));
        // The rank's filters read as one comma-separated line: category, measure, device and
        // country.
        assertEquals("Puzzle, Downloads, iPhone, United States", device.text("filter_layout"));
        // The rating count is shown with a thousands separator.
        assertEquals("2,023", device.text("rating_view_rating_count"));
        assertEquals("Sehr entspannend", device.text("review_item_title_text"));

        // the details page
        device.swipe("view_pager", true);
        // After the swipe the pager shows the details page, whose fields are read by id.
        assertEquals("Reyes Games", device.text("details_publisher_text"));
        assertEquals("Puzzle", device.text("details_category_text"));
        assertEquals("3.2.0", device.text("details_current_version_text"));
        // The expected date is computed from today with Days, so it matches on whatever day the
        // test runs.
        assertEquals(Days.format(Days.ago(14), "MMM d, yyyy"), device.text("details_update_date_text"));
        assertEquals("Spain", device.text("details_country_text"));
        assertTrue(device.text("details_description_text").startsWith("Slide, turn and fit wooden pieces"));

        // Tapping the screenshot opens the viewer at index 0 with all four screenshots in its
        // adapter.
        device.tap("details_screen_shot_image_view");
        assertEquals(ImageViewerActivity.class, device.top().getClass());
        ViewPager images = (ViewPager) device.find("image_viewer_view_pager");
        assertEquals(4, images.getAdapter().getCount());
        assertEquals(0, images.getCurrentItem());
        // Back closes the viewer and returns to the details screen.
        device.back();
        assertEquals(DetailsActivity.class, device.top().getClass());
    }
}

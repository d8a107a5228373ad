/*
 * Screenshot change alert whose old and new values are lists of per-device screenshot URL groups,
 * built from the feed object's value maps. initScreenShots turns each map entry into a
 * ScreenShotValue and sorts the groups with Device.DeviceComparator. The getAll methods flatten
 * one side into a single URL list in that device order.
 */
package com.lorsatia.app.application.alert.model.newsfeed;

import com.lorsatia.app.framework.metadata.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents the MobileScreenshots Change Alert.
 */
public class ScreenShotChangeEvent extends ChangeEvent<List<ScreenShotChangeEvent.ScreenShotValue>> {

    public ScreenShotChangeEvent(NewsFeedObject feed) {
        super(feed);
        // A null map yields an empty list, so neither side is null after construction.
        oldValue = initScreenShots(feed.oldValue.valueMap);
        newValue = initScreenShots(feed.newValue.valueMap);
    }

    /**
     * Concatenates the groups' URLs in list order, so the result follows the device sort order and
     * keeps duplicates.
     */
    private List<String> getAllScreenShots(List<ScreenShotValue> screenShots) {
        List<String> screenShotUrls = new ArrayList<>();
        for (ScreenShotValue screenShotValue : screenShots) {
            screenShotUrls.addAll(screenShotValue.screenShots);
        }
        return screenShotUrls;
    }

    private List<ScreenShotValue> initScreenShots(Map<String, List<String>> screenShots) {
        List<ScreenShotValue> changes = new ArrayList<>();
        if (screenShots != null) {
            Set<Map.Entry<String, List<String>>> entrySet = screenShots.entrySet();
            for (Map.Entry<String, List<String>> entry : entrySet) {
                ScreenShotValue change = new ScreenShotValue();
                change.device = entry.getKey();
                change.screenShots = entry.getValue();
                changes.add(change);
            }

            final Device.DeviceComparator comparator = new Device.DeviceComparator();
            // Sorting by device code makes the display order independent of the map's iteration
            // order.
            Collections.sort(changes, (lhs, rhs) -> comparator.compare(lhs.device, rhs.device));
        }
        return changes;
    }

    public List<String> getAllNewScreenShots() {
        return getAllScreenShots(newValue);
    }

    public List<String> getAllOldScreenShots() {
        return getAllScreenShots(oldValue);
    }

    public static class ScreenShotValue {
        public String device;
        /**
         * Package-private, so code outside this package reads the URLs only through the getAll
         * methods.
         */
        List<String> screenShots;
    }
}

/*
 * One timeline entry parsed from JSON, with its type, date, release note and old and new values.
 * The private helpers flatten a value's screenshot map into url or status lists, and the public
 * getters apply them to newValue or oldValue.
 */
package com.lorsatia.app.application.storestates.details.model;

import com.lorsatia.app.framework.model.ChangeValue;
import com.lorsatia.app.framework.model.ScreenShotChangeItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class TimeLineEvent {
    // event type
    public static final String ICON_UPDATE = "icon_change";
    public static final String SCREENSHOT_UPDATE = "screenshot_change";
    public static final String NAME_UPDATE = "name_change";
    public static final String DESCRIPTION_UPDATE = "description_change";
    public static final String PRICE_UPDATE = "price_change";
    public static final String PUBLISHER_UPDATE = "company_change";
    public static final String VERSION_UPDATE = "version_change";

    @SerializedName("event_type")
    public String eventType;
    @SerializedName("date")
    public LocalDate date;
    /**
     * Both values are ChangeValue objects. The screenshot helpers read only their screenShotsMap.
     */
    @SerializedName("new_value")
    public ChangeValue newValue;
    @SerializedName("old_value")
    public ChangeValue oldValue;
    @SerializedName("release_note")
    public String releaseNote;

    /**
     * Walks every map key in the map's iteration order and appends each item's url in list order.
     * For example, keys with 2 and 1 items give 3 urls.
     */
    private List<String> getAllScreenShots(ChangeValue cv) {
        List<String> ret = new ArrayList<>();
        for (String key : cv.screenShotsMap.keySet()) {
            List<ScreenShotChangeItem> ssci = cv.screenShotsMap.get(key);
            for (ScreenShotChangeItem ci : ssci) {
                ret.add(ci.url);
            }
        }

        return ret;
    }

    /**
     * Uses the same walk as getAllScreenShots but collects status. For one unchanged value, the
     * two lists therefore line up index by index.
     */
    private List<String> getAllStatus(ChangeValue cv) {
        List<String> ret = new ArrayList<>();
        for (String key : cv.screenShotsMap.keySet()) {
            List<ScreenShotChangeItem> ssci = cv.screenShotsMap.get(key);
            for (ScreenShotChangeItem ci : ssci) {
                ret.add(ci.status);
            }
        }

        return ret;
    }

    /**
     * Applies the helper to newValue. The Old variants do the same for oldValue.
     */
    public List<String> getAllNewScreenShots() {
        return getAllScreenShots(newValue);
    }

    public List<String> getAllOldScreenShots() {
        return getAllScreenShots(oldValue);
    }

    public List<String> getAllNewStatus() {
        return getAllStatus(newValue);
    }

    public List<String> getAllOldStatus() {
        return getAllStatus(oldValue);
    }
}

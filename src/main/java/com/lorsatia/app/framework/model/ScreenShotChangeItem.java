package com.lorsatia.app.framework.model;

public class ScreenShotChangeItem {
    public static final String STATUS_ADDED = "added";
    public static final String STATUS_DELETED = "deleted";
    public static final String STATUS_EQUAL = "equal";

    // Marks a field holding one of the STATUS_* values
    public @interface SCREEN_SHOT_CHANGE_STATUS {
    }

    public String url;
    public String thumbnail;

    /**
     * The annotation is only a marker. Nothing checks that status holds one of the STATUS_*
     * values.
     */
    @SCREEN_SHOT_CHANGE_STATUS
    public String status;
}

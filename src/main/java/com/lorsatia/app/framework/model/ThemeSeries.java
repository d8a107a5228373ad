/*
 * Looks up a Theme by theme index and page index. Only theme 0 exists, and it has one variant for
 * normal pages and one for filter pages.
 */
package com.lorsatia.app.framework.model;

import com.lorsatia.app.R;

public class ThemeSeries {
    public static final int FILTER_PAGE = 1;
    public static final int NORMAL_PAGE = 0;
    public static final int DEFAULT_THEME = 0;
    private static final Theme DEFAULT_NORMAL_THEME = new Theme(
        0,
        android.R.color.white,
        R.color.primary_color_white,
        R.color.primary_color_blue,
        R.color.primary_color_blue,
        0);

    private static final Theme DEFAULT_FILTER_THEME = new Theme(
        0,
        android.R.color.white,
        android.R.color.white,
        android.R.color.white,
        R.color.primary_color_blue,
        android.R.color.white);

    /**
     * The array position is the page index: NORMAL_PAGE (0) maps to DEFAULT_NORMAL_THEME and
     * FILTER_PAGE (1) maps to DEFAULT_FILTER_THEME.
     */
    private static final Theme[] DEFAULT_THEME_SERIES = new Theme[]{
        DEFAULT_NORMAL_THEME,
        DEFAULT_FILTER_THEME};

    /**
     * Returns null for any pageIndex outside 0..1 and for any themeIndex other than 0. For
     * example, getTheme(0, 1) returns the filter theme.
     */
    public static Theme getTheme(int themeIndex, int pageIndex) {
        if (pageIndex < 0 || pageIndex > 1) {
            return null;
        }
        switch (themeIndex) {
            case 0:
                return DEFAULT_THEME_SERIES[pageIndex];
        }
        return null;
    }
}

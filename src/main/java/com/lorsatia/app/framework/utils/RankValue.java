/*
 * Classifies a numeric change once in the constructor as not available, flat, up or down, then
 * maps that class to display text, a sign-less number, an arrow icon and a color resource. The
 * Context is used for string resources, and hideZero only affects getDisplayText.
 */
package com.lorsatia.app.framework.utils;

import android.content.Context;

import com.lorsatia.app.R;

import java.text.DecimalFormat;

public class RankValue {

    private static final int RANK_TYPE_NA = 1;
    private static final int RANK_TYPE_FLAT = 2;
    private static final int RANK_TYPE_DOWN = 3;
    private static final int RANK_TYPE_UP = 4;

    private int rankType;
    private double value;
    private boolean hideZero;
    private Context context;

    public RankValue(double value, boolean hideZero, Context context) {
        this.value = value;
        this.hideZero = hideZero;
        this.context = context;
        rankType = computeRankType();
    }

    private int computeRankType() {
        if (isInvalidValue(value)) {
            return RANK_TYPE_NA;
        } else if (FormatUtils.isZero(value)) {
            return RANK_TYPE_FLAT;
        } else if (value > 0) {
            return RANK_TYPE_UP;
        } else {
            return RANK_TYPE_DOWN;
        }
    }

    public static boolean isInvalidValue(double value) {
        // Besides NaN and infinities, any value at or beyond the int range counts as not
        // available, so 2147483647.0 or -2147483648.0 are treated like NaN.
        return Double.isNaN(value) || Double.isInfinite(value) || value >= Integer.MAX_VALUE || value <= Integer.MIN_VALUE;
    }

    public String getDisplayText() {
        switch (rankType) {
            case RANK_TYPE_NA:
                // With hideZero set, both the not-available and flat cases give an empty string
                // instead of text.
                return hideZero ? "" : context.getString(R.string.na);
            case RANK_TYPE_FLAT:
                return hideZero ? "" : FormatUtils.formatPercent(value);
            case RANK_TYPE_DOWN:
            case RANK_TYPE_UP:
                return FormatUtils.formatPercent(value);
            default:
                return null;
        }
    }

    public int getRankType() {
        return rankType;
    }

    public String getFormattedValue() {
        switch (rankType) {
            case RANK_TYPE_NA:
                // Only the upper out-of-range case yields text; NaN, infinities and low
                // out-of-range values give null, as does the flat case.
                return value >= Integer.MAX_VALUE ? context.getString(R.string.top_chart_rank_new_text) : null;
            case RANK_TYPE_DOWN:
            case RANK_TYPE_UP:
                final DecimalFormat df = new DecimalFormat(",###.##");
                // Clearing both sign prefixes drops the minus sign, leaving direction to the icon
                // and color: -1234.5 formats as 1,234.5.
                df.setPositivePrefix("");
                df.setNegativePrefix("");
                return df.format(value);
            default:
                return null;
        }
    }

    public int getIconResId() {
        switch (rankType) {
            case RANK_TYPE_DOWN:
                return R.drawable.rank_down_icon;
            case RANK_TYPE_UP:
                return R.drawable.rank_up_icon;
            default:
                return 0;
        }
    }

    public int getColorResId() {
        switch (rankType) {
            case RANK_TYPE_DOWN:
                return R.color.text_red;
            case RANK_TYPE_UP:
                return R.color.primary_color_blue;
            default:
                // Flat and not-available values share the gray color and, from getIconResId, no
                // icon.
                return R.color.gray3;
        }
    }
}

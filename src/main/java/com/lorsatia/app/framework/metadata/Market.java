/*
 * Describes each store the app knows as an enum constant that overrides a shared set of defaults:
 * its wire string (toString), ordering number (intValue), device names, icon drawables, display
 * name and feature flags. fromString turns a wire string back into a constant, falling back to
 * NOT_SUPPORT, and compare, isSupport and isDailyReportSupport build on it. getSupportValues gives
 * every store except NOT_SUPPORT, and isSupportMultiDevice is derived from each constant's device
 * list.
 */
package com.lorsatia.app.framework.metadata;

import android.content.Context;

import com.lorsatia.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum Market {

    IOS {

        @Override
        public int intValue() {
            return 0;
        }

        @Override
        public String toString() {
            return "ios";
        }

        @Override
        public String getDeviceName(boolean[] devices) {
            if (devices.length == 2) {
                boolean is_phone = devices[0];
                boolean is_tablet = devices[1];
                if (is_phone && is_tablet) {
                    return "ios";
                } else if (is_phone) {
                    return "iphone";
                } else if (is_tablet) {
                    return "ipad";
                }
            }

            return "iphone";
        }

        @Override
        public List<String> getSupportedDevices() {
            // There are two entries here, so isSupportMultiDevice is true for iOS and an
            // unfiltered MetaDataDB query reads the "device" table.
            return Arrays.asList("iphone", "ipad");
        }

        @Override
        public List<String> getSupportedAggregateDevices() {
            return Collections.singletonList("ios");
        }

        @Override
        public int getIconResourceActionbar() {
            return com.lorsatia.app.R.drawable.ab_ios;
        }

        @Override
        public int getIconResourceRound() {
            return R.drawable.app_ios_icon;
        }

        @Override
        public int getIconResourceSquare() {
            return R.drawable.icon_square_market_ios;
        }

        @Override
        public String getDisplayName(Context context) {
            // getDisplayName reads a string resource, so every constant needs a Context to produce
            // its name.
            return context.getString(R.string.ios_store);
        }

        @Override
        public boolean isSupportTimeline() {
            return true;
        }

        @Override
        public boolean isSupportHourlyRank() {
            return true;
        }
    },
    MAC {

        @Override
        public int intValue() {
            return 1;
        }

        @Override
        public String toString() {
            return "mac";
        }

        @Override
        public boolean isSupportHtmlDesc() {
            return true;
        }

        @Override
        public boolean isSupportHourlyRank() {
            return true;
        }

        @Override
        public String getOverallPath() {
            return "Mac Overall";
        }

        @Override
        public int getIconResourceActionbar() {
            return R.drawable.ab_mac_icon;
        }

        @Override
        public int getIconResourceRound() {
            return R.drawable.app_mac_icon;
        }

        @Override
        public int getIconResourceSquare() {
            return R.drawable.icon_square_market_osx;
        }

        @Override
        public String getDisplayName(Context context) {
            return context.getString(R.string.mac_store);
        }
    },
    APPLE_TV {

        @Override
        public int intValue() {
            return 2;
        }

        @Override
        public String toString() {
            return "appletv";
        }

        @Override
        public boolean isSupportReview() {
            return false;
        }

        @Override
        public int getIconResourceActionbar() {
            return R.drawable.ab_apple_tv_icon;
        }

        @Override
        public int getIconResourceRound() {
            return R.drawable.app_apple_tv_icon;
        }

        @Override
        public int getIconResourceSquare() {
            return R.drawable.icon_square_market_appletv;
        }

        @Override
        public String getDisplayName(Context context) {
            return context.getString(R.string.apple_tv_store);
        }
    },
    GOOGLE_PLAY {

        @Override
        public int intValue() {
            return 3;
        }

        @Override
        public String toString() {
            return "google-play";
        }

        @Override
        public String getOverallPath() {
            return "OVERALL";
        }

        @Override
        public boolean isSupportHtmlDesc() {
            return true;
        }

        @Override
        public boolean isSupportTimeline() {
            return true;
        }

        @Override
        public List<String> getSupportedDevices() {
            // There is a single device here, so isSupportMultiDevice is false and an unfiltered
            // MetaDataDB query reads the "feed" table.
            return Collections.singletonList("android");
        }

        @Override
        public int getIconResourceActionbar() {
            return R.drawable.ab_gp;
        }

        @Override
        public int getIconResourceRound() {
            return R.drawable.app_gp_icon;
        }

        @Override
        public int getIconResourceSquare() {
            return R.drawable.icon_square_market_gp;
        }

        @Override
        public String getDisplayName(Context context) {
            return context.getString(R.string.gp_store);
        }

        @Override
        public boolean isSupportCountryRating() {
            return false;
        }

        @Override
        public boolean isSupportCurrentVersion() {
            return false;
        }
    },
    AMAZON {

        @Override
        public int intValue() {
            return 4;
        }

        @Override
        public String toString() {
            return "amazon-appstore";
        }

        @Override
        public int getIconResourceActionbar() {
            return R.drawable.app_amazon_icon;
        }

        @Override
        public int getIconResourceRound() {
            return R.drawable.app_amazon_icon;
        }

        @Override
        public int getIconResourceSquare() {
            return R.drawable.icon_square_market_amazon;
        }

        @Override
        public String getDisplayName(Context context) {
            return context.getString(R.string.amazon_store);
        }

        // These still override the enum defaults without the annotation, turning off country
        // rating and current version for Amazon.
        public boolean isSupportCountryRating() {
            return false;
        }

        public boolean isSupportCurrentVersion() {
            return false;
        }
    },
    ALL_ANDROID {

        @Override
        public int intValue() {
            return 5;
        }

        @Override
        public String toString() {
            return "all-android";
        }

        @Override
        public String getDeviceName(boolean[] devices) {
            if (devices.length == 2) {
                boolean is_phone = devices[0];
                boolean is_tablet = devices[1];
                if (is_phone && is_tablet) {
                    return "android";
                } else if (is_phone) {
                    return "android_phone";
                } else if (is_tablet) {
                    return "android_tablet";
                }
            }

            return "android";
        }

        @Override
        public List<String> getSupportedDevices() {
            return Arrays.asList("android_phone", "android_tablet");
        }

        @Override
        public List<String> getSupportedAggregateDevices() {
            return Collections.singletonList("android");
        }

        @Override
        public int getIconResourceActionbar() {
            return R.drawable.ab_gp;
        }

        @Override
        public int getIconResourceRound() {
            return R.drawable.app_gp_icon;
        }

        @Override
        public int getIconResourceSquare() {
            return R.drawable.icon_square_market_gp;
        }

        @Override
        public String getDisplayName(Context context) {
            return context.getString(R.string.all_android_store);
        }

        @Override
        public boolean isSupportTimeline() {
            return true;
        }
    },
    NOT_SUPPORT {

        @Override
        public int intValue() {
            // Integer.MAX_VALUE makes unknown strings rank after every real store in compare.
            // Because the other values lie in 0..5, the subtraction there stays within int range.
            return Integer.MAX_VALUE;
        }

        @Override
        public String toString() {
            return "";
        }

        @Override
        public int getIconResourceActionbar() {
            return R.drawable.ab_ios;
        }

        @Override
        public int getIconResourceRound() {
            return R.drawable.app_default_icon;
        }

        @Override
        public int getIconResourceSquare() {
            return R.drawable.app_default_icon;
        }

        @Override
        public String getDisplayName(Context context) {
            return "";
        }
    };

    /**
     * This is the ordering number compare uses. Each constant returns a distinct value, from IOS
     * at 0 up to ALL_ANDROID at 5.
     */
    public abstract int intValue();

    /**
     * Null on either side counts as equal. Otherwise both strings go through fromString and the
     * intValue difference is returned. For example, compare("ios", "mac") is 0 - 1 = -1, and any
     * unknown string ranks last.
     */
    public static int compare(String x, String y) {
        if ((x == null) || (y == null)) {
            return 0;
        }
        Market v1 = Market.fromString(x);
        Market v2 = Market.fromString(y);
        return (v1.intValue() - v2.intValue());
    }

    /**
     * Inverts toString for the six real stores. Null, or any other text including a differently
     * cased name, yields NOT_SUPPORT.
     */
    public static Market fromString(String x) {
        if (x == null) {
            return Market.NOT_SUPPORT;
        }

        switch (x) {
            case "ios":
                return IOS;
            case "mac":
                return MAC;
            case "appletv":
                return APPLE_TV;
            case "google-play":
                return GOOGLE_PLAY;
            case "amazon-appstore":
                return AMAZON;
            case "all-android":
                return ALL_ANDROID;
            default:
                return NOT_SUPPORT;
        }
    }

    /**
     * Keeps declaration order, so the result runs IOS, MAC, APPLE_TV, GOOGLE_PLAY, AMAZON,
     * ALL_ANDROID.
     */
    public static List<Market> getSupportValues() {
        List<Market> result = new ArrayList<>();

        for (Market value : values()) {
            if (value != Market.NOT_SUPPORT) {
                result.add(value);
            }
        }
        return result;
    }

    /**
     * True for every supported store except the exact "amazon-appstore" string.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean isDailyReportSupport(String market) {
        return isSupport(market) && !AMAZON.toString().equals(market);
    }

    public static boolean isSupport(String market) {
        return (fromString(market) != Market.NOT_SUPPORT);
    }

    /**
     * Used by stores without per-device data; only IOS and ALL_ANDROID override it.
     */
    public String getDeviceName(boolean[] devices) {
        return "all";
    }

    /**
     * Only MAC and GOOGLE_PLAY override this path.
     */
    public String getOverallPath() {
        return "Overall";
    }

    /**
     * Returns a new empty list on each call, so markets without device data report none and
     * isSupportMultiDevice is false for them.
     */
    public List<String> getSupportedDevices() {
        return new ArrayList<>(0);
    }

    public List<String> getSupportedAggregateDevices() {
        return new ArrayList<>(0);
    }

    public boolean isSupportHtmlDesc() {
        return false;
    }

    public boolean isSupportTimeline() {
        return false;
    }

    public boolean isSupportHourlyRank() {
        return false;
    }

    /**
     * True only when more than one device is listed, which among these constants holds for IOS and
     * ALL_ANDROID.
     */
    public boolean isSupportMultiDevice() {
        return getSupportedDevices().size() > 1;
    }

    /**
     * These three flags default to true. APPLE_TV turns off reviews, and GOOGLE_PLAY and AMAZON
     * turn off country rating and current version.
     */
    public boolean isSupportReview() {
        return true;
    }

    public boolean isSupportCountryRating() {
        return true;
    }

    public boolean isSupportCurrentVersion() {
        return true;
    }

    /**
     * Every constant must supply a drawable id for each icon style and a display name. NOT_SUPPORT
     * uses the default app icon for two of them and an empty name.
     */
    public abstract int getIconResourceActionbar();

    public abstract int getIconResourceRound();

    public abstract int getIconResourceSquare();

    public abstract String getDisplayName(Context context);

}

/*
 * Gathers the string constants used by the API layer, together with two static helpers. The
 * constants cover vertical and asset names, HTTP header names, date patterns and an earliest date,
 * error messages, query values, device and market codes, and feed codes. isNetworkAvailable asks
 * the Android connectivity service for the active network. getAssetByVertical maps a plural
 * vertical name to its singular asset name.
 */
package com.lorsatia.app.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Suppresses, for the whole class, the lint warning about locale-dependent string formatting and
 * case conversion.
 */
@SuppressLint("DefaultLocale")
public class ApiClient {
    public static final String VERTICAL_APP = "apps";
    public static final String ASSET_APP = "app";
    public static final String VERTICAL_BOOKS = "books";
    public static final String ASSET_BOOK = "book";
    public static final String VERTICAL_ADS = "ads";
    public static final String ASSET_AD = "ad";
    /**
     * ETag and If-None-Match form the standard HTTP conditional-request pair. A stored ETag sent
     * back as If-None-Match lets the server answer 304 Not Modified.
     */
    public static final String HEADER_NAME_ETAG = "ETag";
    public static final String HEADER_NAME_IF_NONE_MATCH = "If-None-Match";
    public static final String FIRST_VALID_DATE = "2010-01-01";
    /**
     * All three date constants use the same pattern: a four-digit year, then a two-digit month and
     * day.
     */
    public static final String API_DATE_FORMAT = "yyyy-MM-dd";
    public static final String APP_DETAILS_DATE_FORMAT = "yyyy-MM-dd";
    public static final String META_DATA_DATE_FORMAT = "yyyy-MM-dd";
    // http response errors
    public static final String TOO_MANY_REQUESTS_ERROR_STR = "Too many requests";
    public static final String BAD_AUTH_ERROR_STR = "Received authentication challenge is null";
    public static final String NETWORK_ERROR = "Network error";
    public static final String WRONG_SERVER_RESPONES = "Server internal error";
    public static final String PARAM_ALL = "all";
    public static final String PARAM_DAILY = "daily";
    public static final String PARAM_WEEKLY = "weekly";
    public static final String PARAM_DEVICE = "android";
    public static final String DEVICE_CODE_IPAD = "ipad";
    public static final String DEVICE_CODE_IPHONE = "iphone";
    public static final String MARKET_APPLE_STORE = "ios";
    public static final String MARKET_AMAZON_STORE = "amazon-appstore";
    public static final String MARKET_MAC = "mac";
    public static final String MARKET_APPLE_TV = "appletv";
    public static final String MARKET_GOOGLE_PLAY = "google-play";
    public static final String PARAM_PLUS = "+";
    public static final String FEED_CODE_FREE = "free";
    public static final String FEED_CODE_PAID = "paid";
    public static final String FEED_CODE_GROSSING = "grossing";
    public static final String FEED_CODE_NEW_PAID = "new_paid";
    public static final String FEED_CODE_NEW_FREE = "new_free";

    /**
     * Returns true when an active network is connected or still connecting, and false when no
     * network is active.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // has to come first.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Matching ignores case. For example, "Books" gives "book". Any unlisted vertical gives null,
     * and a null vertical throws NullPointerException.
     */
    public static String getAssetByVertical(String vertical) {
        String asset = null;
        if (vertical.equalsIgnoreCase(VERTICAL_APP)) {
            asset = ASSET_APP;
        } else if (vertical.equalsIgnoreCase(VERTICAL_BOOKS)) {
            asset = ASSET_BOOK;
        } else if (vertical.equalsIgnoreCase(VERTICAL_ADS)) {
            asset = ASSET_AD;
        }
        return asset;
    }

}

/*
 * Holds shared string constants: metadata database file names, the names of filter kinds, and
 * parameter key names.
 */
package com.lorsatia.app.data.model;

public class Constraints {
    /**
     * File names of separate metadata databases, one for each platform named in its constant.
     */
    public static final String DB_NAME_APPLE_TV = "AAAppleTvMetaData.db";
    public static final String DB_NAME_GP = "AAGPMetaData.db";
    public static final String DB_NAME_IOS = "AAIOSMetaData.db";
    public static final String DB_NAME_MAC = "AAMacMetaData.db";
    /**
     * These values equal the strings that EntryType members return from toString, so either form
     * names the same filter kind.
     */
    public static final String NAME_CATEGORY = "category";
    public static final String NAME_COUNTRY = "country";
    public static final String NAME_DATE_RANGE = "date_range";
    public static final String NAME_DEVICE = "device";
    public static final String NAME_FEED = "feed";
    public static final String NAME_STORE = "store";
    public static final String TOKEN_DISPLAY_NAME = "display_name";
    public static final String TOKEN_END_DATE = "end_date";
    public static final String TOKEN_PARAMS = "params";
    public static final String TOKEN_PARAM_VALUE = "param_value";
    public static final String TOKEN_START_DATE = "start_date";
}

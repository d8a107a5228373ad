/*
 * Shared string constants: the entry-type names returned by EntryType.toString, and the file names
 * of the metadata databases for each platform.
 */
package com.lorsatia.app.framework.metadata;

public class Constraints {
    public static final String NAME_STORE = "store";
    public static final String NAME_DEVICE = "device";
    public static final String NAME_FEED = "feed";
    public static final String NAME_COUNTRY = "country";
    public static final String NAME_CATEGORY = "category";
    public static final String NAME_DATE_RANGE = "date_range";

    public static final String DB_NAME_IOS = "AAIOSMetaData.db";
    public static final String DB_NAME_GP = "AAGPMetaData.db";
    public static final String DB_NAME_MAC = "AAMacMetaData.db";
    public static final String DB_NAME_APPLE_TV = "AAAppleTvMetaData.db";

}

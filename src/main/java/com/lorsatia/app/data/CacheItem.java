/*
 * Holds one cached JSON string with its ETag and the times of its last query, update and failure.
 * The copy constructor copies all six fields from another item.
 */
package com.lorsatia.app.data;

public class CacheItem {
    public CacheItem() {

    };

    /**
     * Passing null here throws NullPointerException.
     */
    public CacheItem(CacheItem cacheMeta){
        jsonData = cacheMeta.jsonData;
        lastQueryTime = cacheMeta.lastQueryTime;
        lastUpdateTime = cacheMeta.lastUpdateTime;
        lastFailTime = cacheMeta.lastFailTime;
        lastFailReason = cacheMeta.lastFailReason;
        etag = cacheMeta.etag;
    };

    public long lastFailTime;
    public long lastUpdateTime;
    public long lastQueryTime;
    public String jsonData;
    public String lastFailReason;
    public String etag;
}

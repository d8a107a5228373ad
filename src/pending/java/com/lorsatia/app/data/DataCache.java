package com.lorsatia.app.data;

import android.support.v4.util.LruCache;

/**
 * Memory LRU of 50 items in front of the database cache table.
 */
public class DataCache {
    
    private static final int MAX_CACHE_ITEM = 50;
    private LruCache<String, CacheItem> mCache = null;

    public DataCache() {
        mCache = new LruCache<String, CacheItem>(MAX_CACHE_ITEM);
    }

    /**
     * Add or update cache by given key/value pair
     * @param key Should be unique among cache items
     * @param item Item going to be cached
     */
    public void add(String key, CacheItem item) {
        mCache.put(key, item);
        // Writes go to memory at once and to the database later, in batches.
        CreateDbHelper.getInstance().cacheInsertAsync(key, item);
    }

    /**
     * Retrieve corresponding cache item by given key
     * @param   key Should be unique among cache items
     * @return  Cached item, null when not available
     */
    public CacheItem get(String key) {
        CacheItem item = mCache.get(key);
        if (item == null) {
        	// A database hit is put back into memory, so the next get for this key skips the
        	// query.
        	item = CreateDbHelper.getInstance().cacheItem(key);
            if (item != null)
                mCache.put(key, item);
        }
        return item;
    }

    public int size() {
        return mCache.size();
    }

    /**
     * Throw out all data from memory and from the db cache
     */
    public void clear() {
        mCache.evictAll();
        CreateDbHelper.getInstance().cleanCache();
    }
    
    public boolean isFull() {
    	// True at 50 items. The LRU evicts beyond that, so size never exceeds it.
    	return mCache.size() >= MAX_CACHE_ITEM;
    }
    
    public void clearExpired() {
    	CreateDbHelper.getInstance().cacheClearExpired();
    }
}

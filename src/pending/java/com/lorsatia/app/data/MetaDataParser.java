/*
 * Walks a nested metadata JSON tree and stores it in the database. Each nesting level of "params"
 * is one entry type: device (iOS only), then feed, country and category. Per-type maps deduplicate
 * the entries and assign their ids. At each leaf the date range is read, and the ids along the
 * current path are written as one mapping row. The collected entries of each type are inserted
 * after the walk.
 */
package com.lorsatia.app.data;

import android.util.Log;

import com.lorsatia.app.exception.CriteriaException;
import com.lorsatia.app.data.model.Category;
import com.lorsatia.app.data.model.Country;
import com.lorsatia.app.data.model.DateRange;
import com.lorsatia.app.data.model.Device;
import com.lorsatia.app.data.model.Entry;
import com.lorsatia.app.data.model.EntryType;
import com.lorsatia.app.data.model.Feed;
import com.lorsatia.app.data.model.MetaDataType;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetaDataParser {

    private static final String TAG = "LorsaTia";

    /* target map */
    private HashMap mDevices = new HashMap();
    private HashMap mFeeds = new HashMap();
    private HashMap mCountries = new HashMap();
    private HashMap mCategories = new HashMap();
    private HashMap mDateRanges = new HashMap();
    /**
     * mMetaData, mMetaDataKeys and mMetaClasses are parallel and indexed by nesting depth. Depth 0
     * is the device level for iOS and the feed level otherwise.
     */
    private Vector<HashMap> mMetaData = new Vector<>();

    /* data list, index with mMetaData */
    private Vector<EntryType> mMetaDataKeys = new Vector<>();
    private Vector<Class> mMetaClasses = new Vector<>();

    private MetaDataDB mDB = null;

    public MetaDataParser(MetaDataDB db) {
        mDB = db;
    }

    private void setupParser(MetaDataType type) {
        /* clear parser variable */
        mMetaData.clear();
        // Only the three index vectors are cleared. The entry maps persist, so a second parse on
        // the same instance keeps earlier entries and continues their ids.
        mMetaDataKeys.clear();
        mMetaClasses.clear();

        // iOS adds the device level first, which shifts feed, country and category to depths 1 to
        // 3.
        if (type == MetaDataType.TYPE_IOS) {
            mMetaData.add(mDevices);
            mMetaDataKeys.add(EntryType.DEVICE);
            mMetaClasses.add(Device.class);

        }
        mMetaData.add(mFeeds);
        mMetaData.add(mCountries);
        mMetaData.add(mCategories);

        mMetaDataKeys.add(EntryType.FEED);
        mMetaDataKeys.add(EntryType.COUNTRY);
        mMetaDataKeys.add(EntryType.CATEGORY);

        mMetaClasses.add(Feed.class);
        mMetaClasses.add(Country.class);
        mMetaClasses.add(Category.class);
    }

    /**
     * Parse json object and saved into database.
     */
    public void parse(JSONObject metaData, MetaDataType metaDataType) throws CriteriaException {
        long performance = System.currentTimeMillis();
        setupParser(metaDataType);

        HashMap<EntryType, Integer> currentMapping = new HashMap<>();

        /* Start parsing */
        try {
            // Starts at depth 0 with an empty path. Any JSON or reflection failure is rethrown as
            // a CriteriaException that carries only the message.
            walkThroughMetaDataNode(currentMapping, metaData, 0);
        } catch (Exception e) {
            throw new CriteriaException(e.getMessage());
        }

        /* Save to sqlite */
        if (metaDataType == MetaDataType.TYPE_IOS) {
            mDB.insertEntries(EntryType.DEVICE, mDevices.values());
        }
        mDB.insertEntries(EntryType.FEED, mFeeds.values());
        mDB.insertEntries(EntryType.COUNTRY, mCountries.values());
        mDB.insertEntries(EntryType.CATEGORY, mCategories.values());
        mDB.insertEntries(EntryType.DATE_RANGE, mDateRanges.values());

        performance = System.currentTimeMillis() - performance;
        Log.d(TAG, "## Performance: " + performance + " ms");
    }

    /**
     * Deduplicates by getKey. A new key gets id map.size()+1, so ids run 1, 2, 3 in first-seen
     * order. A repeated key keeps the first entry, which is returned so callers use its id;
     * country US seen under two feeds gets one id both times.
     */
    private Entry putEntry(Map<String, Entry> map, Entry entry) {
        String key = entry.getKey();
        if (!map.containsKey(entry.getKey())) {
            entry.setId(map.size() + 1);
            map.put(entry.getKey(), entry);
        }
        return map.get(entry.getKey());
    }

    private void walkThroughMetaDataNode(Map<EntryType, Integer> currentMapping, JSONObject toWalk, int depth)
        throws Exception {

        JSONArray mdArray = toWalk.getJSONArray("params");
        int length = mdArray.length();
        for (int i = 0; i < length; i++) {

            JSONObject node = mdArray.getJSONObject(i);

            String displayName = node.getString("display_name");
            String value = node.getString("param_value");

            // Get typed value
            Constructor constructor = mMetaClasses.get(depth).getDeclaredConstructor(String.class, String.class);
            constructor.setAccessible(true);
            Entry entry = (Entry) constructor.newInstance(displayName, value);

            // Save feeds, device, country or category
            entry = putEntry(mMetaData.get(depth), entry);
            // currentMapping holds one id per type along the path from the root to this node.
            currentMapping.put(entry.getType(), entry.id);

            // With four levels (iOS) depth 3 is the last; with three levels it is depth 2. Leaves
            // read date_range, and other nodes recurse into their own params array.
            if (depth >= mMetaClasses.size() - 1) {
                parseDateRangeAndSave(currentMapping, node);
            } else {

                // Have nested params
                walkThroughMetaDataNode(currentMapping, node, depth + 1);
            }

            // If finish traversing the subtree, remove current node
            currentMapping.remove(entry.getType());
        }
    }

    private void parseDateRangeAndSave(Map<EntryType, Integer> currentMapping, JSONObject node)
            throws JSONException {

        JSONObject dateRangeNode = node.getJSONObject("date_range");
        String startDate = dateRangeNode.getString("start_date");
        String endDate = dateRangeNode.getString("end_date");
        DateRange dateRange = new DateRange(startDate, endDate);

        // Save date ranges
        Entry savedRange = putEntry(mDateRanges, dateRange);
        // The date range stays in the path only for one mapping row, e.g. {FEED:1, COUNTRY:2,
        // CATEGORY:5, DATE_RANGE:1}, and is removed after it.
        currentMapping.put(savedRange.getType(), savedRange.id);

        // Save Category-Country-Feed-DateRange mapping
        mDB.insertMapping(currentMapping);

        // Current date_range leaf node stat finished, remove date ranges node
        currentMapping.remove(savedRange.getType());
    }

}

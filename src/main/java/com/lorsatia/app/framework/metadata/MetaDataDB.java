/*
 * Reads a market's bundled SQLite metadata database and turns its rows into Entry objects. open
 * picks the database file from the market. getEntries builds a raw SQL query that joins an entry
 * table with the mapping table on the filter ids, and the check and get methods pick one entry out
 * of that list by key. replaceDatabaseFile swaps in a new file, closing and reopening the
 * connection around the rename. Queries need open to have succeeded first; open, close,
 * replaceDatabaseFile and getEntries lock on the instance.
 */
package com.lorsatia.app.framework.metadata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorsatia.app.framework.utils.LogHelper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MetaDataDB {

    private static final int DB_VERSION = 1;
    private static final String NAME_TABLE_MAPPING = "mapping";
    private SQLiteDatabase mDatabase = null;
    private Context mContext;
    private Market mMarket;

    public MetaDataDB(Market market, Context context) {
        this.mMarket = market;
        this.mContext = context;
    }

    /**
     * The constructor comes from EntryHelper for the given type. DATE_RANGE entries are built from
     * the start_date and end_date columns, every other type from display_name and value. Any
     * reflection or column failure becomes a MetaDataException before the id column is set.
     */
    public static Entry getEntryFromCursor(EntryType type, Cursor c) throws MetaDataException {
        Entry entry;
        Constructor<? extends Entry> constructor = EntryHelper.getTypedConstructor(type);
        try {
            switch (type) {
                case DATE_RANGE:
                    entry = constructor.newInstance(c.getString(c.getColumnIndex("start_date")),
                            c.getString(c.getColumnIndex("end_date")));
                    break;
                default:
                    entry = constructor.newInstance(c.getString(c.getColumnIndex("display_name")),
                            c.getString(c.getColumnIndex("value")));
            }
        } catch (Exception e) {
            throw new MetaDataException("Can't generate new object from cursor.");
        }
        entry.setId(c.getInt(c.getColumnIndex("id")));
        return entry;
    }

    /**
     * Only IOS, MAC, APPLE_TV and GOOGLE_PLAY have a database file; every other market gets null.
     */
    public static String getMetaDataDBNameByType(Market market) {
        switch (market) {
            case APPLE_TV:
                return "AAAppleTvMetaData.db";
            case IOS:
                return "AAIOSMetaData.db";
            case MAC:
                return "AAMacMetaData.db";
            case GOOGLE_PLAY:
                return "AAGPMetaData.db";
        }

        return null;
    }

    private SQLiteDatabase openDatabase(String name) {
        // onCreate and onUpgrade do nothing because the file is copied in whole by
        // MetaDataManager, and the helper only opens it.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(mContext, name, null, DB_VERSION) {

            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };

        return helper.getReadableDatabase();
    }

    private synchronized void openWithName(String name) throws MetaDataException {
        // Repeat calls keep the existing connection. close resets the field to null so that a
        // later open reopens it.
        if (mDatabase != null) {
            return;
        }

        mDatabase = openDatabase(name);
        if (mDatabase == null) {
            throw new MetaDataException("Can't open database.");
        }
    }

    /**
     * Adds the entry's id to the filter and looks up the first entry of its type.
     *
     * @return the stored entry if its key matches the given entry's key, otherwise null
     * (in which case the entry's type is removed from the filter again).
     */
    public Entry checkEntry(Entry entry, Map<EntryType, Integer> filter) throws MetaDataException {
        if (entry == null) {
            throw new IllegalArgumentException("Cannot proceed with null entry.");
        }

        // This changes the caller's map, so after a match later queries with the same map stay
        // narrowed to this id. Only the first row of the unsorted query is compared, in whatever
        // order SQLite returns it.
        filter.put(entry.getType(), entry.id);
        List<Entry> entries = getEntries(entry.getType(), filter);
        if (entries.size() > 0) {
            Entry existEntry = entries.get(0);
            if (existEntry.getKey().equals(entry.getKey())) {
                return existEntry;
            }
        }
        filter.remove(entry.getType());
        return null;
    }

    /**
     * @return the entry whose key equals the given key, or null if none matches.
     * @throws MetaDataException if the filter yields no entries at all.
     */
    public Entry checkEntryByKey(EntryType type, Map<EntryType, Integer> filter, String key) throws MetaDataException {
        // Unlike getEntry, a key with no match returns null here instead of falling back to some
        // entry.
        List<Entry> entries = getEntries(type, filter);
        if (entries == null || entries.size() == 0) {
            throw new MetaDataException("Can not find any entry by this filter");
        }

        for (Entry entry : entries) {
            if (entry.getKey().equals(key)) {
                return entry;
            }
        }
        return null;
    }

    public synchronized void close() {
        if (mDatabase != null && mDatabase.isOpen()) {
            // Clearing the field lets openWithName open a fresh connection later.
            mDatabase.close();
            mDatabase = null;
        }
    }

    /**
     * @param type   Entry type to be fetched.
     * @param filter Use INT id as the filter parameter.
     * @return entries
     * @see MetaDataDB#getEntries(EntryType, Map, boolean)
     */
    public List<Entry> getEntries(EntryType type, Map<EntryType, Integer> filter) {
        return getEntries(type, filter, false);
    }

    public Entry getEntry(EntryType type, Map<EntryType, Integer> filter, String key) throws MetaDataException {
        // Sorting by display_name means that, when no key matches, the fallback is the
        // alphabetically first entry.
        List<Entry> entries = getEntries(type, filter, true);
        if (entries == null || entries.size() == 0) {
            throw new MetaDataException("Can not find any entry by this filter");
        }

        for (Entry entry : entries) {
            if (entry.getKey().equals(key)) {
                return entry;
            }
        }
        return entries.get(0);
    }

    public void open() throws MetaDataException {
        openWithName(getMetaDataDBNameByType(mMarket));
    }

    /**
     * An open connection is closed before the rename and reopened afterwards only if it had been
     * open. The temp file must already be in the app's database directory.
     */
    public synchronized void replaceDatabaseFile(String fileTemp) {
        String filePath = getMetaDataDBNameByType(mMarket);
        File db = mContext.getDatabasePath(filePath);
        boolean isOpen = false;
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
            isOpen = true;
        }
        mContext.getDatabasePath(fileTemp).renameTo(db);
        if (isOpen) {
            mDatabase = openDatabase(filePath);
        }
    }

    /**
     * @param type        Return type of entries.
     * @param filterMap   It's a [EntryType]-[id] combination map.
     * @param initSorting init the sorting based on 'display_name'
     * @return entries.
     */
    public synchronized List<Entry> getEntries(EntryType type, Map<EntryType, Integer> filterMap, boolean initSorting) {
        StringBuilder query = new StringBuilder();
        // Without a filter, the requested type does not choose the table: multi-device markets
        // read the device table and the others read the feed table, with no sorting. Rows are
        // still built with the given type's constructor.
        if (filterMap == null || filterMap.size() == 0) {
            if (mMarket.isSupportMultiDevice()) {
                query.append("SELECT * FROM ").append("device");
            } else {
                query.append("SELECT * FROM ").append("feed");
            }
        } else {
            Set<EntryType> filterTypes = filterMap.keySet();
            String tableString = type.toString();
            StringBuilder whereClause = new StringBuilder();
            // Each filter key becomes "type=id", joined by AND in the map's iteration order. For
            // example, type T with filter {F:5, G:7} gives SELECT * FROM T as a, (SELECT DISTINCT
            // T FROM mapping WHERE F=5 AND G=7) as b WHERE a.id=b.T.
            for (EntryType filterType : filterTypes) {
                if (whereClause.length() > 0) {
                    whereClause.append(" AND ");
                }
                whereClause.append(filterType.toString()).append('=').append(filterMap.get(filterType).intValue());
            }
            query.append("SELECT * FROM ")
                    .append(tableString).append(" as a, ")
                    .append("(SELECT DISTINCT ").append(tableString)
                    .append(" FROM ").append(NAME_TABLE_MAPPING)
                    .append(" WHERE ");
            if (whereClause.length() > 0) {
                query.append(whereClause.toString());
            }
            query.append(") as b WHERE a.id=b.").append(tableString);

            if (initSorting) {
                query.append(" ORDER BY display_name");
            }

            query.append(';');
        }
        Cursor cursor = mDatabase.rawQuery(query.toString(), null);

        List<Entry> result = new ArrayList<>(cursor.getCount());
        try {
            // A row that cannot be converted ends the loop; the error is logged and the rows read
            // so far are returned.
            while (cursor.moveToNext()) {
                result.add(getEntryFromCursor(type, cursor));
            }
        } catch (MetaDataException e) {
            LogHelper.logError(e);
        }
        cursor.close();

        return result;
    }

}

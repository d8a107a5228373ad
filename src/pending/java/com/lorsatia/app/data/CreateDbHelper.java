/*
 * Owns one encrypted SQLite connection, shared by the whole process, and serves two tables through
 * it: a single-row credentials table and a keyed JSON cache. setContext must run before the first
 * getInstance. getInstance builds the helper, derives the key from a stored timestamp, repairs a
 * zero schema version, opens the file (deleting and recreating it if the open fails) and makes
 * sure both tables exist. Cache writes either go straight to the table or are queued by
 * cacheInsertAsync in a pending map, which a main-thread Handler or a size limit flushes on a
 * background thread. cacheItem reads the pending map, then the in-flight map, then the table, so
 * queued writes are visible before they land.
 */
package com.lorsatia.app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import com.lorsatia.app.util.ErrorLogger;
import com.lorsatia.app.util.UserSettings;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

public class CreateDbHelper {

    // using local context
    private static Context mContext = null;

    // database parameter
    public static final String DB_NAME = "lorsaTia.db";
    /**
     * Passed to SQLiteOpenHelper; raising it makes onUpgrade run with the file's stored version as
     * oldVersion, so each new version needs its own case in the switch there.
     */
    public static final int DB_VERSION_NUMBER = 19;
    /**
     * Version that dirtyResetDBVersion writes into a file whose version reads 0, so onUpgrade then
     * starts at case 17 and applies both the 18 and 19 steps.
     */
    public static final int DB_VERSION_NUMBER_BEFORE_CORRECT = 17;

    // singleton
    private static volatile CreateDbHelper mInstance = null;
    /**
     * Static, so one connection is shared by every instance; the table methods use it without null
     * checks, so they work only after getInstance has run.
     */
    private static SQLiteDatabase dbSingleton = null;
    private static SQLiteOpenHelper dbHelperSingleton = null;

    /**
     * Must run before getInstance on a thread with a Looper: the Handler binds to the calling
     * thread and later runs the delayed flush there, and mContext is what initDbConnection opens
     * the file with.
     */
    public static void setContext(Context context) {
        mContext = context;
        mHandler = new Handler();
    }

    /**
     * Double-checked lock: mInstance is volatile and is assigned only after initDbConnection
     * returns, so no thread sees a helper whose database is not yet open.
     */
    public static CreateDbHelper getInstance() {
        if (mInstance == null) {
            synchronized (CreateDbHelper.class) {
                if (mInstance == null) {
                    final CreateDbHelper helper = new CreateDbHelper();
                    initDbConnection(mContext, helper);

                    mInstance = helper;
                }
            }
        }
        return mInstance;
    }

    /**
     * Does nothing when dbSingleton is already set. The helper passed in receives the open
     * helper's onCreate and onUpgrade callbacks, so schema changes live in instance methods.
     */
    private static void initDbConnection(Context ctx, final CreateDbHelper helper) {
        if (dbSingleton == null) {
            // for loading encrypt database
            UserSettings settings = UserSettings.getInstance();
            // The native cipher libraries must be loaded before any database is opened or created,
            // including the version repair below.
            SQLiteDatabase.loadLibs(ctx);

            dbHelperSingleton = new SQLiteOpenHelper(ctx, DB_NAME, null, DB_VERSION_NUMBER) {

                @Override
                public void onCreate(SQLiteDatabase db) {
                    helper.onCreate(db);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    helper.onUpgrade(db, oldVersion, newVersion);
                }
            };

            // The timestamp is created once and saved in settings, and every later start rebuilds
            // the key from it; a different value gives a different key, and a failed open makes
            // openDatabase delete the file.
            long timeStamp = settings.getDatabaseKeyTime();
            if (timeStamp == 0) {
                timeStamp = new Date().getTime();
                settings.setDatabaseKeyTime(timeStamp);
            }

            // The passphrase is the timestamp text joined with a fixed suffix, hashed with MD5,
            // with the digest bytes turned into a String in the default charset; if MD5 is
            // unavailable, keyBase itself is used.
            String keyBase = String.format("%sfonts/BebasNeuer.ttf", timeStamp);
            String key = keyBase;
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] thedigest = md.digest(keyBase.getBytes(Charset.defaultCharset()));
                key = new String(thedigest, Charset.defaultCharset());
            } catch (NoSuchAlgorithmException e) {
                Log.e("App Annie", "Failed to find MD5 hashing function, this should never happen.");
            }

            // Repair a zero db version before opening, so the upgrade steps
            // start from the right version.
            File file = ctx.getDatabasePath(DB_NAME);
            // Must come before openDatabase, because the open helper takes version 0 as a new file
            // and would call onCreate instead of onUpgrade.
            dirtyResetDBVersion(file, key);
            dbSingleton = openDatabase(file, key);

            // Each table is probed with a count query and created if the probe fails, whichever
            // open-helper callback ran. A SQLiteException here becomes a RuntimeException, so
            // getInstance fails instead of returning a helper without its tables.
            try {
                if (!helper.hasCacheTable()) {
                    // This instanceof check, repeated for every statement below, sends the call
                    // through the instrumentation wrapper when the object is a platform database;
                    // otherwise the cipher database's own method runs.
                    if ((Object) dbSingleton instanceof android.database.sqlite.SQLiteDatabase) {
                        SQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) dbSingleton, CACHE_TABLE_CREATE);
                    } else {
                        dbSingleton.execSQL(CACHE_TABLE_CREATE);
                    }
                }

                if (!helper.hasCredentialsTable()) {
                    if ((Object) dbSingleton instanceof android.database.sqlite.SQLiteDatabase) {
                        SQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) dbSingleton, CREDENTIALS_CREATE_TABLE);
                    } else {
                        dbSingleton.execSQL(CREDENTIALS_CREATE_TABLE);
                    }
                }
            } catch (SQLiteException e) {
                throw new RuntimeException("We can't init DB without any of fundamental table.");
            }
        }
    }

    /**
     *
     * @param dbFile   db file to be opened or created
     * @param key      dynamic encrypt key when open database
     * @return         success open db
     */
    private static SQLiteDatabase openDatabase(File dbFile, String key) {
        // Returns null only when dbFile or key is null. Otherwise it returns an open writable
        // database, or an exception from the second attempt propagates out of getInstance.
        SQLiteDatabase retVal = null;

        if (dbFile != null && key != null) {
            try {
                retVal = dbHelperSingleton.getWritableDatabase(key);
            } catch (SQLiteException e) {
                retVal = null;
            }

            // if failed to open, probably db is corrupted
            if (retVal == null) {
                // A failed open leads to the delete and retry. The cached rows and
                // credentials in the old file are lost.
                dbFile.delete();
                retVal = dbHelperSingleton.getWritableDatabase(key);
            }
        }

        return retVal;
    }

    // String Types
    public static final String TEXT_TYPE = " TEXT, ";

    /**
     * Deletes every credentials row; same effect as removeCredentials.
     */
    public void cleanCredentials() {
        deleteData(dbSingleton, CREDENTIALS_TABLE_NAME);
    }

    /**
     * Clears only the table; the pending and in-flight maps are untouched, so a later flush can
     * write those keys back.
     */
    public void cleanCache() {
        if ((Object) dbSingleton instanceof android.database.sqlite.SQLiteDatabase) {
            SQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) dbSingleton, CACHE_TABLE_NAME, null, null);
        } else {
            dbSingleton.delete(CACHE_TABLE_NAME, null, null);
        }
    }

    /**
     * tableName goes into the statement text unescaped, so callers pass one of the table-name
     * constants.
     */
    private void deleteData(SQLiteDatabase db, String tableName) {
        String sql = "DELETE FROM " + tableName;

        if ((Object) db instanceof android.database.sqlite.SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sql);
        } else {
            db.execSQL(sql);
        }
    }

    /**
     * Open the db with the given key; if its version is zero, set it to
     * DB_VERSION_NUMBER_BEFORE_CORRECT.
     *
     * Runs only once, the settings remember that it was done.
     *
     * @param file   db file
     * @param dbPass encrypt key of the db
     */
    private static void dirtyResetDBVersion(File file, String dbPass) {
        // The done flag is set even after a swallowed SQLiteException, so a failed repair is not
        // retried; any other exception skips the flag.
        UserSettings settings = UserSettings.getInstance();
        if (!settings.isDbVersionReset()) {
            try {
                // Opens with the same key the helper will use. A file that does not exist yet is
                // created here and also gets version 17, so the helper calls onUpgrade rather than
                // onCreate, and the table probes in initDbConnection then create the tables.
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, dbPass, null);

                if (db.getVersion() == 0) {
                    db.setVersion(DB_VERSION_NUMBER_BEFORE_CORRECT);
                }
                db.close();
            } catch (SQLiteException e) { /*pass*/ }

            settings.markDbVersionReset();
        }
    }

    /**
     * A table counts as present when a count query on it runs without a SQLiteException; the
     * cursor is closed at once because only success matters. hasCredentialsTable works the same
     * way.
     */
    private boolean hasCacheTable() {
        boolean success = false;

        try {
            dbSingleton.rawQuery("SELECT count(*) FROM cache", null).close();
            success = true;
        } catch (SQLiteException e) {
            //pass
        }

        return success;
    }

    private boolean hasCredentialsTable() {
        boolean success = false;

        try {
            dbSingleton.rawQuery("SELECT count(*) FROM credentials", null).close();
            success = true;
        } catch (SQLiteException e) {
            //pass
        }

        return success;
    }

    // For credentials
    public static final String CREDENTIALS_TABLE_NAME = "credentials";
    public static final String CREDENTIALS_USERNAME = "username";
    public static final String CREDENTIALS_PASSWORD = "password";
    public static final String CREDENTIALS_REFRESH_TOKEN = "refresh_token";

    // For cache management
    public static final String CACHE_TABLE_NAME = "cache";
    public static final String CACHE_USER_ACCOUNT = "userAccount";
    public static final String CACHE_KEY = "key";
    public static final String CACHE_JSON_STRING = "jsonString";
    public static final String CACHE_LAST_QUERY_TIME = "lastQueryTime";
    public static final String CACHE_LAST_UPDATE_TIME = "lastUpdateTime";
    public static final String CACHE_LAST_FAIL_TIME = "lastFailTime";
    public static final String CACHE_LAST_FAIL_REASON = "lastFailReason";
    public static final String CACHE_ETAG = "etag";

    /*
     * [Schema Structures]
     *
     * TABLE credentials
     *     _id | password | username | refresh_token
     *
     * TABLE cache
     *     _id | userAccount | key | jsonString | lastQueryTime | lastUpdateTime | lastFailTime | lastFailReason | etag
     *
     */
    private static final String CACHE_TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS " + CACHE_TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            CACHE_USER_ACCOUNT + TEXT_TYPE + CACHE_KEY + TEXT_TYPE + CACHE_JSON_STRING + TEXT_TYPE +
            CACHE_LAST_QUERY_TIME + " INTEGER, " + CACHE_LAST_UPDATE_TIME + " INTEGER, " +
            CACHE_LAST_FAIL_TIME + " INTEGER, " + CACHE_LAST_FAIL_REASON + TEXT_TYPE + CACHE_ETAG +
            " TEXT )";

    private static final String CREDENTIALS_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + CREDENTIALS_TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            CREDENTIALS_PASSWORD + TEXT_TYPE + CREDENTIALS_USERNAME + TEXT_TYPE + CREDENTIALS_REFRESH_TOKEN + " TEXT)";

    public CreateDbHelper() { }

    /**
     * Called by the open helper only when the file's version is 0. Both create statements run
     * inside one transaction that is marked successful after both have run.
     */
    public void onCreate(SQLiteDatabase db) {
        // begin transaction and create all needed tables
        db.beginTransaction();

        if ((Object) db instanceof android.database.sqlite.SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, CREDENTIALS_CREATE_TABLE);
        } else {
            db.execSQL(CREDENTIALS_CREATE_TABLE);
        }
        if ((Object) db instanceof android.database.sqlite.SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, CACHE_TABLE_CREATE);
        } else {
            db.execSQL(CACHE_TABLE_CREATE);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    private static final String DELETE_CONTENT_IN_CREDENTIAL_TABEL = "DELETE FROM credentials";
    /**
     * These alter statements serve only older files, since the create statements above already
     * include refresh_token and etag.
     */
    private static final String ALTER_CREDENTIAL_TABEL = "ALTER TABLE credentials ADD refresh_token TEXT";
    private static final String ALTER_CACHE_TABLE_ADD_ETAG = "ALTER TABLE cache ADD COLUMN etag TEXT";

    private void onUpgradeTo18(SQLiteDatabase db) {
        if ((Object) db instanceof android.database.sqlite.SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, ALTER_CREDENTIAL_TABEL);
        } else {
            db.execSQL(ALTER_CREDENTIAL_TABEL);
        }
    }

    private void onUpgradeTo19(SQLiteDatabase db) {
        if ((Object) db instanceof android.database.sqlite.SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, ALTER_CACHE_TABLE_ADD_ETAG);
        } else {
            db.execSQL(ALTER_CACHE_TABLE_ADD_ETAG);
        }
    }

    /**
     * The switch uses fallthrough: from 17 both steps run, from 18 only the etag step, and any
     * other old version changes nothing. Exceptions are logged and not rethrown, so the open still
     * completes.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            switch (oldVersion) {
                case 17:
                    onUpgradeTo18(db);
                    // fall through
                case 18:
                    onUpgradeTo19(db);
                    break;
            }
        } catch (Exception ex) {
            Log.e("App Annie", "Exception while upgrade database from " + oldVersion + " to " + newVersion);
        }
    }

    /**
     * The eleventh distinct queued key triggers an immediate flush; otherwise a flush runs 5000 ms
     * after the last queued insert.
     */
    private static final int MAX_PENDING = 10;
    private static final int SCHEDULE_FLUSH_DELAY = 5000;

    /**
     * Holds the writes queued by cacheInsertAsync, by cache key; a later put for the same key
     * replaces the earlier item. It is volatile because flush threads swap in a new map under the
     * instance lock, while cacheItem reads it without that lock.
     */
    volatile Map<String, CacheItem> mPendingSaveCache = new Hashtable<String, CacheItem>();

    /**
     * Items handed to a flush thread but not yet written to the database.
     */
    private final Map<String, CacheItem> mFlushingCache =
            Collections.synchronizedMap(new HashMap<String, CacheItem>());

    /**
     * Posted on mHandler as the delayed flush; removeCallbacks cancels it only when given this
     * same object, so it must stay a single instance.
     */
    private Runnable mSaveRunnable = new Runnable() {
        @Override
        public void run() {
            flushMemoryCache();
        }
    };

    /* ----------------------------------------------------------
     * Credentials information stuff
     * ---------------------------------------------------------- */
    public void removeCredentials() {
        if ((Object) dbSingleton instanceof android.database.sqlite.SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) dbSingleton, DELETE_CONTENT_IN_CREDENTIAL_TABEL);
        } else {
            dbSingleton.execSQL(DELETE_CONTENT_IN_CREDENTIAL_TABEL);
        }
    }

    /**
     * Delete then insert, so the table holds at most one row.
     */
    public void updateCredentials(String username, String password, String refreshToken) {
        // force one row limit
        removeCredentials();

        // build insert values
        ContentValues cv = new ContentValues();
        cv.put(CREDENTIALS_USERNAME, username);
        cv.put(CREDENTIALS_PASSWORD, password);
        cv.put(CREDENTIALS_REFRESH_TOKEN, refreshToken);

        if ((Object) dbSingleton instanceof android.database.sqlite.SQLiteDatabase) {
            SQLiteInstrumentation.insert((android.database.sqlite.SQLiteDatabase) (Object) dbSingleton, CREDENTIALS_TABLE_NAME, null, cv);
        } else {
            dbSingleton.insert(CREDENTIALS_TABLE_NAME, null, cv);
        }
    }

    /**
     * Reads only the first row; when the table is empty it returns a Credentials whose three
     * fields are null.
     */
    public Credentials getCredentials() {
        Credentials retInfo;

        Cursor info = dbSingleton.rawQuery("SELECT * FROM " + CREDENTIALS_TABLE_NAME,  null);
        if (info.moveToNext()) {
            retInfo = new Credentials(info);
            info.close();
        } else {
            info.close();
            retInfo = new Credentials();
        }

        return retInfo;
    }

    /* ----------------------------------------------------------
     * Cache TABLE CRUD Operations
     * ---------------------------------------------------------- */

    /**
     * Retrieve item specified by the given key
     * @param key Primary key in DB
     * @return    Specified cache item or null if no match
     */
    public CacheItem cacheItem(String key) {
        // Pending comes first because it holds the newest write for a key, then items a flush
        // thread is writing, then the table. A memory hit is returned through CacheItem's copy
        // constructor; if that throws, the error is logged and the table is read instead.
        CacheItem specifiedItem = mPendingSaveCache.get(key);
        if (specifiedItem == null) {
            specifiedItem = mFlushingCache.get(key);
        }
        if (specifiedItem != null) {
            try {
                return new CacheItem(specifiedItem);
            }
            catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }

        // String.valueOf turns a null key into the text null. The first matching row is taken;
        // cacheInsert deletes before inserting, so each key has one row.
        Cursor cursor = dbSingleton.rawQuery("SELECT * FROM " + CACHE_TABLE_NAME + " WHERE "+ CACHE_KEY +" = ?",
                new String[] { String.valueOf(key) });

        try {
            if (cursor.moveToFirst()) {
                return cursorToItem(cursor);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } finally {
            cursor.close();
        }

        return null;
    }

    /**
     * Upper bound on the rows that cacheClearExpired keeps.
     */
    private static final int MAX_CACHE_COUNT = 500;

    /**
     * Delete cache item by it's primary key
     * @param key Primary key in DB
     * @return    # of deleted items (may be 1 or 0)
     */
    public int cacheDelete(String key) {
        // Returns the number of rows deleted for this key.
        String where = CACHE_KEY + " = ? ";
        int ret = 0;
        if ((Object) dbSingleton instanceof android.database.sqlite.SQLiteDatabase) {
            ret = SQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) dbSingleton, CACHE_TABLE_NAME, where, new String[]{key});
        } else {
            ret = dbSingleton.delete(CACHE_TABLE_NAME, where, new String[] {key});
        }

        return ret;
    }

    /**
     * Keep only the newest MAX_CACHE_COUNT items, delete the rest
     */
    public void cacheClearExpired() {
        // Newest means highest _id. With AUTOINCREMENT and delete-then-insert, a rewritten key
        // gets a new, higher _id and survives. Example: with 600 rows, the subquery keeps the 500
        // largest ids and the other 100 are deleted.
        String where = "DELETE FROM " + CACHE_TABLE_NAME + " WHERE _id NOT IN" +
                " (SELECT _id FROM " + CACHE_TABLE_NAME + " ORDER BY _id DESC LIMIT ?)";
        Object[] args = new Object[] { MAX_CACHE_COUNT };

        if ((Object) dbSingleton instanceof android.database.sqlite.SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) dbSingleton, where, args);
        } else {
            dbSingleton.execSQL(where, args);
        }
    }

    /**
     * Insert one specified item into DB
     * If item already exists, this will overwrite old data
     * @param key  Primary key in DB
     * @param item Data need to store
     */
    public void cacheInsert(String key, CacheItem item) {
        // A null key, a null item or an item without JSON is dropped without notice and never
        // reaches the table.
        if (key == null || item == null || item.jsonData == null) return;

        // old item with this key is deleted first
        cacheDelete(key);

        // caching
        ErrorLogger.log("cache insert " + key);
        ContentValues row = new ContentValues();
        row.put(CACHE_KEY, key);
        row.put(CACHE_JSON_STRING, item.jsonData);
        row.put(CACHE_LAST_QUERY_TIME, item.lastQueryTime);
        row.put(CACHE_LAST_UPDATE_TIME, item.lastUpdateTime);
        row.put(CACHE_LAST_FAIL_TIME, item.lastFailTime);
        row.put(CACHE_LAST_FAIL_REASON, item.lastFailReason);
        row.put(CACHE_ETAG, item.etag);

        if ((Object) dbSingleton instanceof android.database.sqlite.SQLiteDatabase) {
            SQLiteInstrumentation.insert((android.database.sqlite.SQLiteDatabase) (Object) dbSingleton, CACHE_TABLE_NAME, null, row);
        } else {
            dbSingleton.insert(CACHE_TABLE_NAME, null, row);
        }
    }

    /**
     * All inserts share one transaction, so a batch commits once rather than once per row; items
     * without JSON are skipped inside cacheInsert.
     */
    public void cacheInsertBulk(Map<String, CacheItem> multiCache) {
        if (multiCache == null || multiCache.size() == 0) return;
        dbSingleton.beginTransaction();
        Set<String> keys = multiCache.keySet();
        for (String key : keys) {
            cacheInsert(key, multiCache.get(key));
        }
        dbSingleton.setTransactionSuccessful();
        dbSingleton.endTransaction();
    }

    /**
     * Extract cursor into CacheItem
     * @param cursor Pointing to result of query
     * @return       Specified item
     */
    private CacheItem cursorToItem(Cursor cursor) {
        // A failure reading the JSON column is logged and leaves jsonData unset; the other columns
        // are read without a guard, and NULL integer columns read as 0.
        CacheItem item = new CacheItem();
        try {
            item.jsonData = cursor.getString(cursor.getColumnIndex(CACHE_JSON_STRING));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        item.lastQueryTime = cursor.getLong(cursor.getColumnIndex(CACHE_LAST_QUERY_TIME));
        item.lastUpdateTime = cursor.getLong(cursor.getColumnIndex(CACHE_LAST_UPDATE_TIME));
        item.lastFailTime = cursor.getLong(cursor.getColumnIndex(CACHE_LAST_FAIL_TIME));
        item.lastFailReason = cursor.getString(cursor.getColumnIndex(CACHE_LAST_FAIL_REASON));
        item.etag = cursor.getString(cursor.getColumnIndex(CACHE_ETAG));

        return item;
    }


    /**
     * Under the instance lock, the pending map is taken, copied into mFlushingCache and replaced
     * by an empty map, so new writes queue there while the old map is written. Afterwards an
     * in-flight entry is removed only if it is still the same object, which keeps an entry that a
     * later flush put there for the same key.
     */
    final void flushMemoryCache() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, CacheItem> copyData = null;
                synchronized (CreateDbHelper.this) {
                    copyData = mPendingSaveCache;
                    mFlushingCache.putAll(copyData);
                    mPendingSaveCache = Collections.synchronizedMap(new HashMap<String, CacheItem>());
                }
                cacheInsertBulk(copyData);
                synchronized (CreateDbHelper.this) {
                    for (Map.Entry<String, CacheItem> entry : copyData.entrySet()) {
                        if (mFlushingCache.get(entry.getKey()) == entry.getValue()) {
                            mFlushingCache.remove(entry.getKey());
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Synchronized on the same lock flushMemoryCache uses to swap maps. Each call cancels the
     * pending delayed flush: above MAX_PENDING it flushes now, otherwise it restarts the 5000 ms
     * timer, so a steady stream of writes postpones the flush until the queue passes ten keys.
     */
    public synchronized void cacheInsertAsync(String key, CacheItem item) {
        mPendingSaveCache.put(key, item);
        if (mPendingSaveCache.size() > MAX_PENDING) {
            mHandler.removeCallbacks(mSaveRunnable);
            flushMemoryCache();
        } else {
            mHandler.removeCallbacks(mSaveRunnable);
            mHandler.postDelayed(mSaveRunnable, SCHEDULE_FLUSH_DELAY);
        }
    }

    /**
     * Assigned by setContext and null before it, so cacheInsertAsync needs setContext to have run.
     */
    private static Handler mHandler = null;
}

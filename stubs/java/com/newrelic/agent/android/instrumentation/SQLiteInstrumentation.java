// Stand-in for the New Relic agent (com.newrelic.agent.android:android-agent), written for this
// project because its POM does not resolve here. Only what the app's code calls. Nothing is sent
// anywhere.
package com.newrelic.agent.android.instrumentation;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/** The agent's wrappers around SQLiteDatabase calls: here they just make the call. */
public class SQLiteInstrumentation {
    public static void execSQL(SQLiteDatabase database, String sql) {
        database.execSQL(sql);
    }

    public static void execSQL(SQLiteDatabase database, String sql, Object[] bindArgs) {
        database.execSQL(sql, bindArgs);
    }

    public static long insert(SQLiteDatabase database, String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    public static int delete(SQLiteDatabase database, String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }
}

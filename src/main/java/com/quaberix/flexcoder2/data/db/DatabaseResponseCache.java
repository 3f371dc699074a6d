/*
 * Stores URL responses as rows in a SQLite table, each with the time it was saved. Every read and
 * write opens the database through the helper, runs one statement and closes it again. Reads go
 * through query, where a small CursorReader turns the cursor into a value and any exception yields
 * null. Construction and the first putResponse both run the prune statement, which keeps only the
 * newest rows by id.
 */
package com.quaberix.flexcoder2.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.weltetor.core2.ResponseStore;

public class DatabaseResponseCache implements ResponseStore {
    private static final String TAG = "DataBaseToRestResponseStoreAdapter";
    /**
     * Stays false after the constructor's prune, so the first putResponse prunes once more and
     * later puts skip it.
     */
    private boolean tableReady = false;
    SQLiteOpenHelper helper;
    private static final long MAX_SIZE = 1024 * 1024;
    /**
     * Source of the load time written by putResponse; it defaults to wall-clock milliseconds and
     * can be swapped through setClock.
     */
    Clock clock;


    public DatabaseResponseCache(Context context, String dataBaseName) {
        helper = new DatabaseHelper(context, dataBaseName);
        this.init();
        clock = new Clock() {
            @Override
            public long now() {
                return System.currentTimeMillis();
            }
        };
    }

    private void init() {
        this.createTable();
    }


    /**
     * Opening a writable database creates the table through DatabaseHelper.onCreate if needed; the
     * statement run here only prunes old rows.
     */
    void createTable() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL(Schema.PRUNE_SQL);
        db.close();

    }

    void setClock(Clock clock) {
        this.clock = clock;
    }

    @Override
    public long getExpireTime(String url) {
        // Returns the stored load time, not a computed expiry. When no row matches, getLong
        // throws, query returns null and the result is 0.
        Long loadTime = query(url, Schema.LOAD_TIME_COLUMN, longReader());
        return loadTime == null ? 0 : loadTime;
    }

    private CursorReader<Long> longReader() {
        return new CursorReader<Long>() {
            @Override
            public Long read(Cursor c) {
                c.moveToFirst();
                return c.getLong(0);
            }
        };
    }

    @Override
    public String getResponse(String url) {
        return query(url, Schema.VALUE_COLUMN, stringReader());
    }

    private CursorReader<String> stringReader() {
        return new CursorReader<String>() {
            @Override
            public String read(Cursor c) {
                c.moveToFirst();
                return c.getString(0);
            }
        };
    }

    @Override
    public boolean hasResponse(String url) {
        Boolean found = query(url, Schema.ID_COLUMN, booleanReader());
        return found != null && found;
    }

    private CursorReader<Boolean> booleanReader() {
        return new CursorReader<Boolean>() {
            @Override
            public Boolean read(Cursor c) {

                // Only the row count matters: moveToFirst is true when at least one row matches.
                return c.moveToFirst();
            }
        };
    }

    private <T> T query(String url, String column, CursorReader<T> reader) {
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = helper.getReadableDatabase();
            // The URL is bound as an argument, not spliced into the SQL. With several rows for one
            // key, the reader sees only the first row the cursor returns.
            c = db.query(Schema.TABLE_NAME, new String[]{column}, Schema.KEY_COLUMN + " = ?", new String[]{url},
                    null, null, null);

            return reader.read(c);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }

        }
    }


    @Override
    public void putResponse(String url, String response) {
        if (!tableReady) {
            tableReady = true;
            createTable();
        }
        // Each call inserts a new row with an auto-assigned id; the key column is not unique, so
        // saving the same URL twice leaves two rows.
        ContentValues value = new ContentValues();
        value.put(Schema.KEY_COLUMN, url);
        value.put(Schema.VALUE_COLUMN, response);
        value.put(Schema.LOAD_TIME_COLUMN, clock.now());
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.insert(Schema.TABLE_NAME, null, value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

    }

    @Override
    public void putValue(String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put(Schema.VALUE_COLUMN, value);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            // Overwrites only the value column of every row with this key. The load time stays as
            // it was, and nothing is added if the key is absent.
            db.update(Schema.TABLE_NAME, cv, Schema.KEY_COLUMN + "=?", new String[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }


    }

    @Override
    public void removeResponse(String url) {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.delete(Schema.TABLE_NAME, Schema.KEY_COLUMN + "=?", new String[]{url});
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }

        }

    }


    interface CursorReader<T> {
        T read(Cursor cursor);
    }


    static interface Clock {
        long now();
    }


    public static class Schema {
        public static String TABLE_NAME = "RestResponseCache";
        public static String ID_COLUMN = "id";
        public static String KEY_COLUMN = "key";
        public static String VALUE_COLUMN = "value";
        public static String LOAD_TIME_COLUMN = "loadtime";
        public static final int MAX_ROWS = 50;
        /**
         * The id column is an INTEGER PRIMARY KEY, so SQLite fills it with an increasing row id
         * when an insert leaves it out.
         */
        public static String CREATE_TABLE_SQL = String.format("CREATE TABLE IF NOT EXISTS '%s' (" +
                        "'%s' INTEGER PRIMARY KEY  NOT NULL ," +
                        "'%s' TEXT NOT NULL ," +
                        "'%s' TEXT NOT NULL ," +
                        "'%s' INTEGER NOT NULL  DEFAULT (0) )",
                TABLE_NAME, ID_COLUMN, KEY_COLUMN, VALUE_COLUMN, LOAD_TIME_COLUMN);
        /**
         * Deletes rows whose id is more than MAX_ROWS below the largest id; with a largest id of
         * 120 it removes ids below 70, leaving at most 51 rows.
         */
        static String PRUNE_SQL = String.format("delete from  %s where %s < ((Select max(%s) from %s ) - %d)",
                TABLE_NAME, ID_COLUMN, ID_COLUMN, TABLE_NAME, MAX_ROWS);
    }
}

/*
 * Supplies an open SQLiteDatabase to callers that need one.
 */
package com.quaberix.flexcoder2.data.db;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseProvider {
     SQLiteDatabase getDatabase();
}

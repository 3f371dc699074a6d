/*
 * Opens or creates the named SQLite database once, in the constructor, in private mode 0 with no
 * cursor factory, and returns that same handle from getDatabase.
 */
package com.quaberix.flexcoder2.init;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quaberix.flexcoder2.data.db.DatabaseProvider;

public class ResponseDatabase implements DatabaseProvider {
	
	private SQLiteDatabase database;
	
	public ResponseDatabase(Context context,String dbName) {
		database = context.openOrCreateDatabase(dbName, 0, null);
	}

	@Override
	public SQLiteDatabase getDatabase() {
		return database;
	}

}

/*
 * A lazily created singleton that owns one private SQLite database, opened through
 * DynamicActivity.instance, so that activity must exist before the first getInstance. Opening also
 * makes sure the TABLES catalog exists; it stores a text payload per unique numeric ID and name.
 * Other methods build SQL by plain string concatenation over caller-supplied table names and where
 * clauses. Most failures are swallowed and show up only as -1, null or an empty or partial result.
 * release closes the database and clears the singleton, so the next getInstance opens it again.
 */
package com.quaberix.flexcoder2.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.log.CommonUtils;
import com.quaberix.flexcoder2.log.ExceptionFormatter;
import com.quaberix.flexcoder2.log.Logger;

import java.util.Vector;

public class DatabaseManager
{
	/**
	 * Null until the first getInstance, and again after release.
	 */
	private static DatabaseManager instance;
	private static final String TAG = "DBManager";
	public static final String DB_NAME = "flexcoder";
    public static final String TABLE_TABLES = "TABLES";
    public static final String COLUMN_UNIQUE_ID = "UNIQUEID";
    public static final String COLUMN_NAME = "NAME";
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_DATA = "DATA";
    /**
     * Handle replaced by each openDatabase call; closeDatabase closes it but leaves the field set.
     */
    public SQLiteDatabase database; 
    
    
	private DatabaseManager()
	{
		this.openDatabase();
	}
	
	/**
	 * Synchronized so concurrent first calls create a single instance.
	 */
	public static synchronized DatabaseManager getInstance(){
		if (CommonUtils.isNull(DatabaseManager.instance))
			instance = new DatabaseManager();
		return instance;
	}

	/**
	 * Closes the database and clears the static field, so the next getInstance opens a new one.
	 */
	public static synchronized void release(){
		if (DatabaseManager.instance != null){
			DatabaseManager.instance.closeDatabase();
		}
		CommonUtils.release(DatabaseManager.instance);
		instance = null;
	}
	
	
	/**
	 * Uses MODE_PRIVATE, then creates the catalog table; because of IF NOT EXISTS, reopening does
	 * not touch existing data.
	 */
	public void openDatabase(){
        Log.i(TAG, "Opening DB");
		this.database = DynamicActivity.instance.openOrCreateDatabase(DB_NAME, DynamicActivity.instance.MODE_PRIVATE, null);
		this.createTablesTable();
	}
	
	
    public void closeDatabase() {
        Log.i(TAG, "closing DB");
        if (this.database != null)
            this.database.close();
    }
	
	
    /**
     * ID is UNIQUE, so inserting a second row with the same ID makes insertOrThrow fail, and
     * insertRow falls back to an update.
     */
    public void createTablesTable() {
    	// keeps table data by id and name
        String TABLE_CREATE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_TABLES + " (" +
                COLUMN_UNIQUE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +  
                COLUMN_ID + " INTEGER UNIQUE," +
                COLUMN_NAME + " TEXT," +
                COLUMN_DATA + " TEXT);";
        this.database.execSQL(TABLE_CREATE);
    }

	/**
	 * Column names are positional and also count skipped null entries: for columns [A, null, C]
	 * the table gets field0 and field2, both TEXT. The column objects only decide which positions
	 * exist.
	 */
	public void createTable(String tableName, Vector columns){
		Logger.logTrace(DatabaseManager.class.getName(),"createTable", "createDbTable; tableName = " + tableName, 0);
		String dbTablesStatement = "";
		// loop through attributes and generate field names for sql table
		if (columns != null){
			int maxCols = columns.size();
			for (int i = 0; i < maxCols; i++){		
				Column aColumn = (Column)columns.elementAt(i);
				if (aColumn != null){
					// append comma if a field precedes this one
					if (dbTablesStatement.length() > 0) dbTablesStatement += ", ";
					dbTablesStatement += "field" + i + " TEXT" ;
				}
			}
		}
		// wrap up the table-creation statement:
		this.database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" + dbTablesStatement  + ");");
	}
	
	/**
	 * Returns the new row id on success. On any insert failure it runs updateRow with uniqueKey as
	 * the raw WHERE clause, if one is given, and still returns -1 whatever the update did.
	 */
	public long insertRow(String tableName, ContentValues row, String uniqueKey){
		Logger.logTrace(DatabaseManager.class.getName(),"InsertTable", "insertTable; tableName = " + tableName, 0);
		try{
			long id = this.database.insertOrThrow(tableName, null, row);
			return id;
		}catch(Exception ee){
			// if the insert fails, try to update the matching row
			if (uniqueKey != null) 
				this.updateRow(tableName, row, uniqueKey);
			return -1;
		}
	}
	
	
	/**
	 * Returns the number of rows changed, or -1 on an exception. No bind arguments are passed, so
	 * whereclause must be complete SQL, and a null clause updates every row.
	 */
	public long updateRow(String tableName, ContentValues row, String whereclause){
		Logger.logTrace(DatabaseManager.class.getName(),"UpdateTable", "UpdateTable; tableName = " + tableName, 0);
		try{
			int result = this.database.update(tableName, row, whereclause,null);
			return result;
		}catch(Exception ee){
			return -1;
		}
	}
	
	/**
	 * Errors are ignored; a null whereclause deletes every row of the table.
	 */
	public void deleteRow(String tableName, String whereclause){
		Logger.logTrace(DatabaseManager.class.getName(),"DeleteTable", "DeleteTable; tableName = " + tableName, 0);
		try{
			this.database.delete(tableName, whereclause, null);
		}catch(Exception ee){}
	}
	
	/**
	 * Reads DATA from the first TABLES row whose ID matches. Returns null when there is no row or
	 * on any error. The finally block closes the cursor even on the early return.
	 */
	public String getDataById(int tableNameId){
		Logger.logDebug(DatabaseManager.class.getName(),"DeleteTable", "DeleteTable; tableNameId = " + tableNameId);
		try{
			String sql = "SELECT * From " + this.TABLE_TABLES + " where ID=" + tableNameId;
			Cursor cur = this.database.rawQuery(sql, null);
			try{
			if (cur!=null && cur.moveToFirst()) {
				String data = cur.getString(cur. getColumnIndex(this.COLUMN_DATA));
				return data;
			}
			}finally{
				if (cur != null) cur.close();
			}
		}catch(Exception ee){
		}
		return null;
	}
	
	/**
	 * Cell i of each Row gets cursor column i in SELECT * order, read as a string. On an exception
	 * the error is logged and the rows read so far are returned.
	 */
	public Vector<Row> getTableRows(Table source, String tableName){
		Logger.logDebug(DatabaseManager.class.getName(),"getTableRows", "getTableRows; tableName = " + tableName);
		Vector<Row> rows = new Vector<Row>();
		try{
			String sql = "SELECT * From " + tableName;
			Cursor cur = this.database.rawQuery(sql, null);
			if (cur != null) try{
				String[] colNames = cur.getColumnNames();
				if (cur.moveToFirst()) { 
					do{
						Row aRow = new Row(source);
						for (int i = 0; i < colNames.length; i++){
							aRow.setCell(i, cur.getString(i));
						}
						rows.add(aRow);
					}while(cur.moveToNext());
				}
			}finally{
				cur.close();
			}
		}catch(Exception ee){
			Logger.logDetail(DatabaseManager.class.getName(),"getTableRows", new String[]{"exception => ", ExceptionFormatter.format(ee)});
		}
		return rows;
	}
	
}

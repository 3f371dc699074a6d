/*
 * A shared TableModel with no rows, no keys, id 0 and an empty name, which DataViewBuilder uses as
 * the join table when a join name cannot be resolved.
 */
package com.weltetor.datasource;

import com.weltetor.core2.Column;
import com.weltetor.core2.TableBuilder;
import com.weltetor.core2.TableModel;

import java.util.HashMap;
import java.util.Vector;

public class EmptyDataTable implements TableModel {

	public static final TableModel INSTANCE = new EmptyDataTable();
	
	private Vector<Column> columns = new Vector<Column>(0);
	private Vector<String> headers = new Vector<String>();
 
	@Override
	public Vector<Column> getRows() {
		return columns;
	}

	@Override
	public Vector<String> getKeys() {
		return headers;
	}

	@Override
	public TableBuilder toBuilder() {
		return new DataViewBuilder(this);
	}

	@Override
	public int getTableId() {
		return 0;
	}

	@Override
	public int indexOfColumn(String key) {
		return -1;
	}

	@Override
	public String getTableName() {
		return "";
	}

	/**
	 * Returns null, unlike DataTable, which gives EmptyRow.EMPTY for a missing row.
	 */
	@Override
	public Column getRow(int index) {
		return null;
	}

	/**
	 * Renaming is ignored, so the shared instance keeps its empty name.
	 */
	@Override
	public void setName(String name) {
		
	}

	@Override
	public HashMap<String, HashMap<String, Vector<Integer>>> getLookup() {
		return null;
	}

	@Override
	public int getRowCount() {
		return 0;
	}

}

/*
 * A mutable TableModel that DataViewBuilder uses as its working table. It starts from another
 * model's rows, keys, lookup, name and id, and each builder step then replaces its rows or
 * headers. The lookup maps a column key to lists of row positions per value, and builder steps
 * that reorder or drop rows clear it. Row reads are bounds-checked and fall back to
 * EmptyRow.EMPTY.
 */
package com.weltetor.datasource;

import com.weltetor.core2.Column;
import com.weltetor.core2.TableBuilder;
import com.weltetor.core2.TableModel;
import com.weltetor.datasource.view.EmptyRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class DataTable implements TableModel {
	
	private String name = "";
	List<Column> columns = new ArrayList<Column>();
	private Vector<String> headers = new Vector<String>();
	HashMap<String, HashMap<String, Vector<Integer>>> filterMap;
	private final int id;

	public DataTable(TableModel table) {
		// Takes the source's row and key collections as they are returned, with no copy made here.
		this.columns = table.getRows();
		this.headers = table.getKeys();
		if(table.getLookup() !=null)
			filterMap = (HashMap<String, HashMap<String, Vector<Integer>>>) table.getLookup().clone();

		this.name = table.getTableName();
		// Captured once from the source, so getTableId keeps this value even after setColumns
		// replaces the rows.
		this.id = table.getTableId(); 
	}

	void prefixFilterKeys(Vector<String> filterTenents){
		setHeaders(filterTenents);
		if (filterMap == null)
			return;
		// iterate over a copy of the keys, the map is modified in the loop
		for (String key : new ArrayList<String>(filterMap.keySet())) {
			HashMap<String, Vector<Integer>> values = filterMap
					.get(key);
			filterMap.remove(key);
			// Example: table name "orders" turns key "city" into "orders-city".
			key = name + "-" + key;
			filterMap.put(key, values);
		}
		 
	}

	@Override
	public int indexOfColumn(String column) {
		return headers.indexOf(column);
	}

	@Override
	public HashMap<String, HashMap<String, Vector<Integer>>> getLookup() {
		return filterMap;
	}

	 
	@Override
	public int getRowCount() {
		if (columns == null)
			return 0;
		return columns.size();
	}


	@Override
	public Vector<Column> getRows() {
		if (columns == null)
			return new Vector<Column>();
		// Returns a new vector on each call, so callers that change it leave this table's rows
		// untouched.
		return new Vector<Column>(columns);
	}

	@Override
	public Column getRow(int i) {
		if (columns == null)
			return EmptyRow.EMPTY;
		// Out-of-range indexes, negative ones included, give the empty row rather than an
		// exception.
		if (i < 0 || i >= columns.size())
			return EmptyRow.EMPTY;
		return columns.get(i);
	}

	@Override
	public Vector<String> getKeys() {
		return headers;
	}

	@Override
	public String getTableName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int getTableId() {
		return id;
	}
	
	@Override
	public TableBuilder toBuilder() {
		return new DataViewBuilder(this);
	}

	public void setColumns(List<Column> columns) {
		this.columns = columns;
	}
	public void setHeaders(Vector<String> headers) {
		this.headers = headers;
	}
}

/*
 * Implements TableModel over rows appended with row, each row a Column that reads its cells by
 * column name or by position. Alongside the rows it keeps a lookup index from column name to cell
 * value to row positions, filled as each row is added and handed out by getLookup. toBuilder opens
 * a DataViewBuilder over the table.
 */
package com.weltetor;

import com.weltetor.core2.Column;
import com.weltetor.core2.TableBuilder;
import com.weltetor.core2.TableModel;
import com.weltetor.datasource.DataViewBuilder;
import com.weltetor.xmlprops.PropertyLookup;
import com.weltetor.xmlprops.PropertyNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

/** Test table: rows of text cells under column names, with an equality lookup on every column. */
public class MemoryTable implements TableModel {
	final String name;
	final Vector<String> keys;
	final Vector<Column> rows = new Vector<>();
	/**
	 * Column name, then cell value, then the positions of the rows holding that value; a null cell
	 * is indexed under a null key, which HashMap allows.
	 */
	final HashMap<String, HashMap<String, Vector<Integer>>> lookup = new HashMap<>();

	public MemoryTable(String name, String... keys) {
		this.name = name;
		this.keys = new Vector<>(Arrays.asList(keys));
		for (String key : keys)
			lookup.put(key, new HashMap<>());
	}

	/**
	 * The position is taken before the add, so it equals the row's index. Cells are matched to
	 * keys by position: more cells than keys throws, while fewer cells leave the later columns to
	 * throw when read.
	 */
	public MemoryTable row(String... cells) {
		final int index = rows.size();
		rows.add(new Column() {
			public int getIndex() { return index; }
			// A name that is not a column gives null.
			public String getValue(String key) { return keys.contains(key) ? cells[keys.indexOf(key)] : null; }
			public String getValueAt(int i) { return cells[i]; }
		});
		for (int i = 0; i < cells.length; i++)
			lookup.get(keys.get(i)).computeIfAbsent(cells[i], v -> new Vector<>()).add(index);
		return this;
	}

	public static String[] column(TableModel table, String key) {
		String[] values = new String[table.getRowCount()];
		for (int i = 0; i < values.length; i++)
			values[i] = table.getRow(i).getValue(key);
		return values;
	}

	/** A value as the app's items give it, kept in a Value attribute when written to XML. */
	public static PropertyNode value(String text) {
		return new Value(text);
	}

	public static class Value implements PropertyNode {
		String text;
		Value(String text) { this.text = text; }
		public Element buildElement(Document doc, Element parent) { parent.setAttribute("Value", text); return parent; }
		public void load(Node root) { text = ((Element) root).getAttribute("Value"); }
		/**
		 * The tag name is the text itself, so VALUES.getByName on it rebuilds an equal Value.
		 */
		public String getTagName() { return text; }
		public String getTextValue() { return text; }
		public PropertyNode copy() { return new Value(text); }
	}

	/** The item property factory the app registers, as far as these tests need it. */
	public static final PropertyLookup VALUES = new PropertyLookup() {
		public PropertyNode getDefault() { return new Value(""); }
		public PropertyNode getByName(String tagName) { return new Value(tagName); }
	};

	public int getTableId() { return 7; }
	public int indexOfColumn(String key) { return keys.indexOf(key); }
	public String getTableName() { return name; }
	public Vector<Column> getRows() { return rows; }
	public Column getRow(int i) { return rows.get(i); }
	/**
	 * Renaming is ignored; getTableName keeps the constructor's name.
	 */
	public void setName(String name) { }
	public Vector<String> getKeys() { return keys; }
	public HashMap<String, HashMap<String, Vector<Integer>>> getLookup() { return lookup; }
	public int getRowCount() { return rows.size(); }
	public TableBuilder toBuilder() { return new DataViewBuilder(this); }
}

/*
 * Exposes a JSON tree as a table: column names come from setNames, and rows come from an
 * ItemProvider that setRoot picks from the root's shape. An array root yields one row per entry,
 * any other non-null root a single row, and until setRoot runs the EmptyProvider is in place. Each
 * row is a fresh ElementValue that reads its cells through this node's nameAt and size.
 */
package com.weltetor.path.node;

import com.google.gson.JsonElement;
import com.weltetor.core2.Column;
import com.weltetor.core2.TableBuilder;
import com.weltetor.core2.TableModel;
import com.weltetor.datasource.DataViewBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class DataNode implements TableModel, ItemList {
	/**
	 * Shared placeholder; its id 0 is what getTableId returns.
	 */
	public static final DataNode NULL_NODE = new DataNode("NULL", 0);

	private JsonElement root;
	private ItemProvider provider = new EmptyProvider();
   private long loadedAt = 0;
	List<String> names = new ArrayList<>();
	private String name;
	private final int id;
	
	public JsonElement getRootElement() {
	   return root;
	}
	
	public DataNode(String name, int id) {
	   this.name = name;
	   this.id = id;
	}

	public void setNames(Collection<String> names) {
		this.names = new ArrayList<>(names);
	}

	@Override
	public int getRowCount() {
		// The count comes from root, not the provider: null gives 0, an array gives its entry
		// count, and an object or primitive gives exactly 1.
		if (root == null) {
			return 0;
		}
		if (root.isJsonArray()) {
			return root.getAsJsonArray().size();
		}
		return 1;
	}

	@Override
	public Vector<Column> getRows() {
		Vector<Column> list = new Vector<>();
		for (int i = 0; i < getRowCount(); i++) {
			list.add(getRow(i));
		}
		return list;
	}

	@Override
	public Column getRow(int index) {
	   return provider.itemAt(index);
	}

	@Override
	public Vector<String> getKeys() {
		// Returns a copy, so callers cannot change the column list through it.
		return new Vector<>(names);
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

	@Override
	public HashMap<String, HashMap<String, Vector<Integer>>> getLookup() {
		return null;
	}

	@Override
	public String nameAt(int index) {
		return names.get(index);
	}

	@Override
	public int indexOfColumn(String columnName) {
		return names.indexOf(columnName);
	}

	@Override
	public int size() {
		// This is the column count, not the row count; ElementValue reads it through ItemList.
		return names.size();
	}

   public void setRoot(JsonElement root) {
	   loadedAt = System.currentTimeMillis();
	   this.root = root;
	   // A null root falls through to SingleValueProvider, whose size is then 0.
	   if (root != null && root.isJsonArray()) {
		   this.provider = new ArrayItemProvider(root.getAsJsonArray(), this);
	   }
	   else {
	      this.provider = new SingleValueProvider(root, this);
	   }
   }

   public void removeItem(ElementValue k) {
      provider.removeItem(k);
   }
   
}

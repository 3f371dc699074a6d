/*
 * Presents several rows, each stored under a name by put, as one row whose column names come from
 * the ItemList. A key "name-field" reads field from the row stored under name. A key without "-"
 * takes the first non-empty value among all stored rows.
 */
package com.weltetor.datasource.view;

import com.weltetor.core2.Column;
import com.weltetor.provider.ColumnFilters;
import com.weltetor.path.node.ItemList;

import java.util.HashMap;
import java.util.Map;

public class JoinedRow implements Column {

    public static final String SEPARATOR = "-";
    static final String EMPTY = "";
    Map<String, Column> joined = new HashMap<String, Column>();
    ItemList columns;

    public JoinedRow(ItemList columnNames) {
        this.columns = columnNames;
    }

    @Override
    public String getValue(String key) {
        if(!key.contains(SEPARATOR)){
            return getFromAnyColumn(key);
        }

        // Only the first two pieces are used. For example, "orders-id" reads id from the row put
        // as "orders". A name with no stored row gives "".
        String[] parts = key.split(SEPARATOR);
        if(joined.containsKey(parts[0])){
            return joined.get(parts[0]).getValue(parts[1]);
        }
        return EMPTY;
    }

    private String getFromAnyColumn(String key) {
        for(Column column : joined.values()){
            String value = column.getValue(key);
            if(!ColumnFilters.isEmpty(value)) return value;
        }
        return EMPTY;
    }

    @Override
    public String getValueAt(int index) {
        return getValue(columns.nameAt(index));
    }

    @Override
    public int getIndex() {
        return columns.size();
    }

    public void put(String name, Column row) {
        joined.put(name, row);
    }
}

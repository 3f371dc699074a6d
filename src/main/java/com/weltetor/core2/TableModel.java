/*
 * Read view of a loaded table: its id, name, column keys and rows, a nested lookup map of integer
 * lists, and a way back to a builder.
 */
package com.weltetor.core2;

import java.util.HashMap;
import java.util.Vector;

public interface TableModel {
    public int getTableId();

    int indexOfColumn(String key);

    String getTableName();

    Vector<Column> getRows();

    Column getRow(int i);

    void setName(String name);

    Vector<String> getKeys();

    HashMap<String, HashMap<String, Vector<Integer>>> getLookup();

    int getRowCount();

    TableBuilder toBuilder();
}

/*
 * Keeps the first row for each distinct non-empty value of one column, in table order, and drops
 * rows whose value is null or empty. rows and seenKeys persist, so a second collect() adds nothing
 * and returns the same list.
 */
package com.weltetor.datasource.view;

import com.weltetor.core2.Column;
import com.weltetor.core2.TableModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UniqueRows{

    private final TableModel table;
    private final String column;
    List<Column> rows = new ArrayList<Column>();
    Set<String> seenKeys = new HashSet<String>();

    public UniqueRows(TableModel table, String column) {
        this.table = table;
        this.column = column;
    }

    public List<Column> collect() {
        try {
            for (Column row : table.getRows()){
                addIfUnique(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    private void addIfUnique(Column row) {
        String key = row.getValue(column);
        if(key == null || key.length() == 0) return;
        if(!seenKeys.contains(key)){
            rows.add(row);
            seenKeys.add(key);
        }
    }
}

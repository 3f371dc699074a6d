/*
 * An ItemList of names backed by the given vector itself. nameAt returns "" for any index outside
 * 0 to size-1 instead of throwing.
 */
package com.weltetor.datasource.view;

import com.weltetor.path.node.ItemList;

import java.util.Vector;

public class StringRow implements ItemList {

    Vector<String> values;

    public StringRow(Vector<String> values) {
        this.values = values;
    }


    @Override
    public String nameAt(int index) {
        return (index >= 0 && index < values.size()) ? values.get(index) : "";
    }

    @Override
    public int size() {
        return values.size();
    }
}

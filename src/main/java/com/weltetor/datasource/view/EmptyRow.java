/*
 * A Column with no data: index 0, and "" for every position or key. EMPTY is a shared instance of
 * it.
 */
package com.weltetor.datasource.view;

import com.weltetor.core2.Column;

public class EmptyRow implements Column {
    public static final Column EMPTY = new EmptyRow();
    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public String getValueAt(int index) {
        return "";
    }

    @Override
    public String getValue(String key) {
        return "";
    }
}

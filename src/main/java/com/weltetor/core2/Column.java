/*
 * Read access to one row's values, either by key or by position.
 */
package com.weltetor.core2;

public interface Column {
    public int getIndex();
    String getValue(String key);

    String getValueAt(int index);

}

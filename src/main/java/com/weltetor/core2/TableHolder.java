/*
 * Holds a table model and reports whether a model has been loaded.
 */
package com.weltetor.core2;

public interface TableHolder {

    void setModel(TableModel tableModel);

    boolean isLoaded();

    TableModel getModel();
}

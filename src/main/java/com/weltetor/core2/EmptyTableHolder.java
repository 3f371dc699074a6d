/*
 * Shared TableHolder that never reports itself loaded. Setting a model is ignored, and asking for
 * one throws.
 */
package com.weltetor.core2;

public class EmptyTableHolder implements TableHolder {
    private static final EmptyTableHolder INSTANCE = new EmptyTableHolder();

    public static TableHolder getInstance() {
        return INSTANCE;
    }

    @Override
    public TableModel getModel() {
        // isLoaded is always false here, so callers must check it before asking for the model.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setModel(TableModel tableModel) {

    }

    @Override
    public boolean isLoaded() {
        return false;
    }
}

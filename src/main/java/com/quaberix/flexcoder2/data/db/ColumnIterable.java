package com.quaberix.flexcoder2.data.db;

/**
 * Wraps a single String column as an Iterable list.
 * Subclasses implement loadItem(value), which turns
 * the column's value into an item of type T.
 *
 * @param <T> The type of item returned by the list
 */
public abstract class ColumnIterable<T> extends RowIterable<T> {
    /**
     * Arguments are (column, provider), the reverse of RowIterable's constructor.
     */
    public ColumnIterable(String column, QueryProvider p) {
        super(p, column);
    }

    @Override
    protected T mapRow(String[] values) {
        // Exactly one column name was passed, so values holds one element.
        return loadItem(values[0]);
    }

    protected abstract T loadItem(String value);

}

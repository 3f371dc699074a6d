/*
 * An indexed, iterable list of T that can insert an entry at a given position.
 */
package com.weltetor.core;

public interface ObjectList<T> extends Iterable<T> {
    public void insert(int id, int at, String xmlItem);
    public boolean hasIndex(int index);
    public T get(int index);
}

/*
 * Steps through the dot-separated segments of a path. For example, "root.a.b" yields "root", "a"
 * and "b", and has segmentCount 3.
 */
package com.weltetor.jsonpath;

import java.util.Iterator;

public class PathIterator implements Iterator {
    private final String path;
    private final String[] segments;
    int position = 0;

    public PathIterator(String path) {
        this.path = path;
        segments = path.split("\\.");
    }

    /**
     * Callers check hasNext first; reading past the last segment throws
     * ArrayIndexOutOfBoundsException.
     */
    public String nextSegment() {
        String nextSegment = segments[position];
        position++;
        return nextSegment;
    }

    @Override
    public boolean hasNext() {
        return position >=0 && position < segments.length;
    }

    @Override
    public Object next() {
        return nextSegment();
    }

    public int segmentCount(){
        return segments.length;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}

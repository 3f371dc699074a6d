package com.weltetor.jsonpath;

import com.google.a.l;
import com.google.a.o;
import com.google.a.r;

import java.util.List;

public class JsonBuilder {

    private final List<String> paths;

    public JsonBuilder(List<String> paths) {
        this.paths = paths;
    }

    /**
     * paths must be non-empty. The first path picks the root kind, then every path, the first
     * included, is injected.
     */
    public l build() {
        l element = createElement(paths.get(0));
        injectAll(element);
        return element;
    }

    private void injectAll(l element) {
        for(int i = 0 ;i < paths.size(); i++){
            String currentPath = paths.get(i);
            new PathInjector(element, currentPath).inject();
        }
    }

    /**
     * The second segment decides the root: none or VALUE_MARK gives r(""), ARRAY_MARK gives
     * com.google.a.i, and anything else gives o.
     */
    private l createElement(String path) {
        PathIterator iterator = new PathIterator(path);
        iterator.nextSegment();
        if(!iterator.hasNext()) return new r("");

        String nextSegment = iterator.nextSegment();
        if (PathTokens.isValueMark(nextSegment)) {
            return new r("");
        } else if (PathTokens.isArrayMark(nextSegment)) {
            return new com.google.a.i();
        } else {
            return new o();
        }
    }
}

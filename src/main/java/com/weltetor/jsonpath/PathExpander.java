/*
 * Lists every dot-separated prefix of one path, in order and without duplicates.
 */
package com.weltetor.jsonpath;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

public class PathExpander {

    /**
     * Holds only the constructor's path.
     */
    private final LinkedHashSet<String> segments = new LinkedHashSet<>();

    public PathExpander(String path) {
        segments.add(path);
    }

    public Collection<String> expand() {
        LinkedHashSet<String> expanded = new LinkedHashSet<>();
        for(String segment : segments){
            expanded.addAll(prefixesOf(segment));
        }
        return expanded;
    }

    /**
     * For example, "root.a.b" gives "root", "root.a" and "root.a.b". split drops trailing empty
     * pieces, so "root.a." yields only "root" and "root.a".
     */
    private Collection<String> prefixesOf(String path) {
        List<String> list = new ArrayList<>();
        String[] segments = path.split("\\.");
        String currentPath = "";
        for(int i = 0; i < segments.length; i++){
            currentPath += segments[i];
            list.add(currentPath);
            currentPath = currentPath +".";
        }
        return list;
    }
}

// Stands in for Simple XML's stream.NodeMap: a node's attributes by name, iterated in the DOM's order.
package org.b.a.e;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ad<T> implements Iterable<String> {
    private final Map<String, T> nodes = new LinkedHashMap<String, T>();

    void put(String name, T node) {
        nodes.put(name, node);
    }

    public T d(String name) {
        return nodes.get(name);
    }

    @Override
    public Iterator<String> iterator() {
        return nodes.keySet().iterator();
    }
}

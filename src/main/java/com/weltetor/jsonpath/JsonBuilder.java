/*
 * Builds a skeleton JSON tree from a list of paths. The first path decides whether the root is a
 * primitive, array or object; then every path, the first included, is injected into that root by
 * PathInjector.
 */
package com.weltetor.jsonpath;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

public class JsonBuilder {

    private final List<String> paths;

    public JsonBuilder(List<String> paths) {
        this.paths = paths;
    }

    /**
     * paths must hold at least one entry, since paths.get(0) throws on an empty list.
     */
    public JsonElement build() {
        JsonElement element = createElement(paths.get(0));
        injectAll(element);
        return element;
    }

    private void injectAll(JsonElement element) {
        for(int i = 0 ;i < paths.size(); i++){
            String currentPath = paths.get(i);
            new PathInjector(element, currentPath).inject();
        }
    }

    /**
     * The second segment decides the root: none or VALUE_MARK gives JsonPrimitive(""), ARRAY_MARK gives
     * JsonArray, and anything else gives JsonObject.
     */
    private JsonElement createElement(String path) {
        PathIterator iterator = new PathIterator(path);
        iterator.nextSegment();
        if(!iterator.hasNext()) return new JsonPrimitive("");

        // For example, "root" alone gives a primitive and "root.[].x" gives an array.
        String nextSegment = iterator.nextSegment();
        if (PathTokens.isValueMark(nextSegment)) {
            return new JsonPrimitive("");
        } else if (PathTokens.isArrayMark(nextSegment)) {
            return new com.google.gson.JsonArray();
        } else {
            return new JsonObject();
        }
    }
}

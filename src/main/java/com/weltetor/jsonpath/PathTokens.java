/*
 * Fixed segment names for paths: the root name and the markers for array, object and value
 * children.
 */
package com.weltetor.jsonpath;

public class PathTokens {
    public static final String ROOT = "root";
    public static final String ARRAY_MARK = "[]";
    public static final String OBJECT_MARK = "{}";
    public static final String VALUE_MARK = "@Value";

    /**
     * The checks compare against the same literals as VALUE_MARK and ARRAY_MARK.
     */
    public static boolean isValueMark(String currentKey) {
        return "@Value".equals(currentKey);
    }

    public static boolean isArrayMark(String currentKey){
        return "[]".equals(currentKey);
    }
}

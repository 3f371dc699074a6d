/*
 * Kinds of node a path names: object, array or leaf field.
 */
package com.weltetor.jsonpath;

public enum FieldType {
    OBJECT,ARRAY,FIELD
}

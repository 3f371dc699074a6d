/*
 * How the filters in a group are combined. AND is the default in SqlClauseState.
 */
package com.weltetor.query;

public enum LogicType {
    AND,
    OR
}

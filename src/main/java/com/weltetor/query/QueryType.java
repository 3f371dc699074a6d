/*
 * Kind of query a SqlClause holds. It is written to and read from the Type attribute by name.
 */
package com.weltetor.query;

public enum QueryType {
    RELATIONAL_DB,
    JSON
}

/*
 * Mutable fields behind a SqlClause. A new instance starts with no id (-1), AND logic, the
 * relational query type, and null SET and WHERE groups.
 */
package com.weltetor.query;

import com.weltetor.filter.FilterGroup;

public class SqlClauseState {
    public static final int NO_ID = -1;
    public int id;
    public LogicType logicType;
    public QueryType queryType;

    public FilterGroup setClause;
    public FilterGroup whereClause;

    public SqlClauseState() {
        id = NO_ID;
        logicType = LogicType.AND;
        queryType = QueryType.RELATIONAL_DB;
    }

    public boolean hasId() {
        return id != NO_ID;
    }
}

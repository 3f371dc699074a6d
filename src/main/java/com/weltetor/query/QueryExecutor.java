/*
 * Table operations driven by filter groups. JsonDataModelSync implements load as an insert,
 * loadFiltered as a delete and mergeRows as an update.
 */
package com.weltetor.query;

import com.weltetor.filter.FilterGroup;

public interface QueryExecutor {
    public void load(FilterGroup whereClause);

    void loadFiltered(FilterGroup valueGrp, LogicType filterType);

    void mergeRows(FilterGroup updateSetClause, FilterGroup updateWhereClause, LogicType filterType);

    String getTableName();
}

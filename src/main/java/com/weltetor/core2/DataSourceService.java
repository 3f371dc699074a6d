/*
 * Supplies ids, the table holder for a data source, and the model loaders used to read and write.
 */
package com.weltetor.core2;

import com.weltetor.datasource.DataSource;

public interface DataSourceService {
    public int assignId(int i);

    TableHolder getTableHolder(DataSource dataSource);

    ModelLoader getReader();
    ModelLoader getWriter();
}

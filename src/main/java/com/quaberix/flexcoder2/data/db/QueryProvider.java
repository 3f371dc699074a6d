/*
 * Supplies the data source whose view RowIterable reads rows from.
 */
package com.quaberix.flexcoder2.data.db;

import com.weltetor.datasource.DataSource;

public interface QueryProvider {
    DataSource getResult();
}

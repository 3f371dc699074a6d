/*
 * Context a query runs in: named settings and items, events, the bound data source, and a refresh
 * hook. JsonRequestTask calls the hook after loading new data.
 */
package com.weltetor.query;

import com.weltetor.datasource.DataSource;
import com.weltetor.xmlprops.PropertyNode;

import java.util.Vector;

public interface QueryContext {

    String getSetting(String onExpireTimeActive);

    PropertyNode getItem(String keyIsForced);

    Vector<PropertyNode> attachEvents();

    DataSource getDataSource2();

    void refresh2();

    boolean hasEvent(String name);
}

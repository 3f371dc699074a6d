/*
 * Fluent builder for a TableModel. Each with-method returns a builder so calls chain, and build
 * produces the model from the filter, join filter, virtual column, name and property settings.
 * TableModel.toBuilder supplies one.
 */
package com.weltetor.core2;

import com.weltetor.filter.FilterGroup;
import com.weltetor.filter.JoinFilterGroup;
import com.weltetor.filter.VirtualColumnGroup;

public interface TableBuilder {

    TableModel build();

    TableBuilder withTable(FilterGroup filter);
    TableBuilder withQuery(JoinFilterGroup filter);
    TableBuilder withOptions(VirtualColumnGroup filter);

    TableBuilder withName(String name);

    TableBuilder withProperty(String mId, String mFullName);

}

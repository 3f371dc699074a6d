package com.weltetor.typeref;

import com.weltetor.core2.TableModel;

/**
 * Marker interface for tables resolved through a {@link TypeRegistry}.
 */
public interface TypedTable extends TableModel {

}

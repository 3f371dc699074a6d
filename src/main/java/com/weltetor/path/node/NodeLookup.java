/*
 * Declares lookup of a TableModel by path or by alias.
 */
package com.weltetor.path.node;

import com.weltetor.core2.TableModel;

public interface NodeLookup {
   TableModel findNode(String path);
   TableModel findAlias(String path);
}

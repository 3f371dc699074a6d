/*
 * Supplies a DataNode's rows by position, along with their count and removal.
 */
package com.weltetor.path.node;

import com.weltetor.core2.Column;

public interface ItemProvider {
   int size();
   Column itemAt(int i);
   
   void removeItem(Column item);
}

/*
 * Gives the column count and each column's name by position, as ElementValue reads them.
 */
package com.weltetor.path.node;

public interface ItemList {
   int size();

   String nameAt(int index);
}

/*
 * Serves each entry of a JSON array as one table row; every row shares the column list and one
 * RootPathRewriter, so a key such as "root.[].name" is read as "root.name" from the entry itself.
 */
package com.weltetor.path.node;

import com.google.gson.JsonArray;
import com.weltetor.core2.Column;

public class ArrayItemProvider implements ItemProvider {
   RootPathRewriter pathRewriter = new RootPathRewriter();
   private final JsonArray array;
   private final ItemList source;
   
   public ArrayItemProvider(JsonArray array, ItemList source) {
      this.array = array;
      this.source = source;
   }

   @Override
   public Column itemAt(int index) {
      return new ElementValue(array.get(index), source, pathRewriter);
   }

   @Override
   public int size() {
      return array == null ? 0 : array.size();
   }

   @Override
   public void removeItem(Column item) {
      if (item instanceof ElementValue) {
         ElementValue value = (ElementValue) item;
         // JsonArray.remove drops the first entry equal to the item's element, which shrinks the
         // owning DataNode's row count.
         array.remove(value.getElement());
      }
   }
}

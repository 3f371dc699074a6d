/*
 * Presents a non-array root as one row; the identity rewriter means keys are walked from the value
 * unchanged.
 */
package com.weltetor.path.node;

import com.google.gson.JsonElement;
import com.weltetor.core2.Column;

public class SingleValueProvider implements ItemProvider {
   private final JsonElement value;
   private final ItemList source;
   
   public SingleValueProvider(JsonElement value, ItemList source) {
      this.value = value;
      this.source = source;
   }

   @Override
   public Column itemAt(int index) {
      // The index is ignored: every position wraps the same value.
      return new ElementValue(value, source, new PathRewriter() {
         public String rewrite(String path) {
            return path;
         }
      });
   }

   @Override
   public int size() {
      // A null value gives no rows, matching DataNode's count for a null root.
      return value == null ? 0 : 1;
   }

   @Override
   public void removeItem(Column item) {
      // not handled
   }
}

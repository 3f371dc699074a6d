/*
 * Stands in before a DataNode has a root: it reports no rows and ignores removals.
 */
package com.weltetor.path.node;

import com.google.gson.JsonPrimitive;
import com.weltetor.core2.Column;

public class EmptyProvider implements ItemProvider {

   @Override
   public Column itemAt(int index) {
      // Every lookup yields "": each key is rewritten to "", which splits into one segment, so the
      // resolver returns null and getString falls back.
      return new ElementValue(new JsonPrimitive(""), new ItemList() {
         public int size() {
            return 0;
         }
         
         public String nameAt(int index) {
            return "";
         }
      }, new PathRewriter() {
         public String rewrite(String path) {
            return "";
         }
      });
   }

   @Override
   public int size() {
      return 0;
   }

   @Override
   public void removeItem(Column item) {
      //nothing to remove
   }
}

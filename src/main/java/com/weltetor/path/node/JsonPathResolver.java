/*
 * Walks dot-separated paths through nested JSON objects and ignores the first segment; for
 * example, "root.a.b" steps into member a, then b.
 */
package com.weltetor.path.node;

import com.google.gson.JsonElement;

public class JsonPathResolver {
   // the path 'root' denotes the element itself
   public JsonElement resolve(JsonElement element, String path) {
      if ("root".equals(path)) {
         return element;
      }
      
      String[] elements = path.split("\\.");
      // A single segment other than "root" leaves nothing to walk, so it resolves to null.
      if (elements.length < 2) {
         return null;
      }
      
      for (int i = 1; i < elements.length; i++) {
         element = step(elements[i], element);
         if (element == null) {
            return null;
         }
      }
      return element;
   }

   private JsonElement step(String elements, JsonElement element) {
      if (element == null) {
         return null;
      }
      if (element.isJsonObject()) { //is-obj. returns JsonObject
         return element.getAsJsonObject().get(elements);
      }
      
      // Arrays and primitives cannot be stepped into, so any further segment ends the walk with
      // null.
      if (element.isJsonArray()) {
         return null;
      }
      
      return null;
   }
}

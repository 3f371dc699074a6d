/*
 * Follows a dotted path from a JSON root like JsonPathResolver, but the segments "[]", "{}" and
 * "@Value" pick an array entry. The IndexResolver supplies that entry's index for the path walked
 * so far. The first segment is never looked up; it only starts walkedPath.
 */
package com.weltetor.path.node;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class PathWalker {
   String walkedPath = "";
   private final JsonElement root;
   private final String path;
   private final IndexResolver indexer;
   
   public PathWalker(JsonElement root, String path, IndexResolver indexer) {
      this.root = root;
      this.path = path;
      this.indexer = indexer;
   }
   
   public JsonElement walk() {
      if (root == null || path == null) {
         return null;
      }
      if ("root".equals(path)) {
         return root;
      }
      String[] pathSteps = path.split("\\.");
      if (pathSteps.length < 2) {
         return null;
      }
      
      JsonElement element = root;
      walkedPath = pathSteps[0];
      for (int i = 1; i < pathSteps.length; i++) {
         element = step(pathSteps[i], element);
         // walkedPath grows after the step, so the indexer sees the prefix before the tag: for
         // "root.items.[]" it is asked for "root.items".
         walkedPath += "." + pathSteps[i];
         if (element == null) {
            return null;
         }
      }
      return element;
   }

   private JsonElement step(String pathElement, JsonElement element) {
      if (element == null) {
         return null;
      }
      if (pathElement.equals("[]") || pathElement.equals("{}") || pathElement.equals("@Value")) {
         return resolveIndex(pathElement, element);
      }
      if (element.isJsonObject()) { 
         return element.getAsJsonObject().get(pathElement);
      }
      
      return null;
   }

   private JsonElement resolveIndex(String pathElement, JsonElement element) {
      // The element must be a JSON array and the index in range, or Gson throws.
      JsonArray array = element.getAsJsonArray();
      int index = indexer.indexOf(walkedPath);
      return array.get(index);
   }
}

package com.weltetor.path.node;

public class RootPathRewriter implements PathRewriter {
   /**
    * renames to identify first element as root. 
    */
   @Override
   public String rewrite(String path) {
      // replace 'root' tags
      // replace array related tags
      String tag = "root";
      // Only the first listed prefix is collapsed to "root", e.g. "root.[].name" becomes
      // "root.name"; with no match the path is unchanged.
      if (path.startsWith("root.@Value")) {
         tag = "root.@Value"; 
      }
      else if (path.startsWith("root.[]")) {
         tag = "root.[]"; 
      }
      else if (path.startsWith("root.{}")) {
         tag = "root.{}"; 
      }
      
      return path.replace(tag, "root");
   }

}

/*
 * Replaces every occurrence of the Search text with the Replace text in the Source text and
 * returns the result. A missing Source is treated as empty, so the result is "". A missing Search
 * or Replace property, or any failing call, returns null.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;

public class ReplaceStringAction extends Action {

    private static String sourceKey = "Source";
    private static String searchKey = "Search";
    private static String replaceKey = "Replace";

    public ReplaceStringAction(Context context) {
        super(context, replaceString);
    }

    @Override
    public String perform() {
        try {
            ItemBinding sourceProperty = findProperty(sourceKey);
            ItemBinding searchProperty = findProperty(searchKey);
            ItemBinding replaceProperty = findProperty(replaceKey);
            String search = searchProperty.getTextValue();
            String replace = replaceProperty.getTextValue();
            String source = "";
            if (sourceProperty != null) {
                source = sourceProperty.getTextValue();
            }
            // String.replace matches literally, not as a regular expression, so Search "." with
            // Replace "_" turns "a.b" into "a_b".
            source = source.replace(search,replace);
            return source;
        } catch (Exception e) {
            return null;
        }
    }
}

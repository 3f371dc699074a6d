/*
 * Finds the names written between braces in a text and returns them without the braces as a set,
 * so repeats collapse and order is lost. Null or empty text gives an empty set.
 */
package com.weltetor.jsonpath;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaceholderParser {

    /**
     * Inside the braces any character except "{", "}" and "^" may appear, so "{a{b}}" yields only
     * "b".
     */
    public static final String PLACEHOLDER_PATTERN = "\\{[^\\{^\\}]*\\}";
    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public PlaceholderParser(String text) {
        this.text = text;
    }

    public Set<String> getPlaceholders(){
        if(text == null || text.length() == 0){
            return new HashSet<>();
        }

        Pattern pattern = Pattern.compile(PLACEHOLDER_PATTERN);

        Matcher matcher = pattern.matcher(text);
        Set<String> placeholders = new HashSet<>();
        while (matcher.find()){
            placeholders.add(text.substring(matcher.start() +1, matcher.end()-1 ));
        }
        return placeholders;
    }

}

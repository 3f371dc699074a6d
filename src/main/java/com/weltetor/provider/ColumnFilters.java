package com.weltetor.provider;

import com.a.a.a.ah;
import com.a.a.a.m;

public class ColumnFilters {

    /**
     * Null and "" both count as empty; whitespace does not.
     */
    public static boolean isEmpty(String name) {
        return name == null ? true: name.length() == 0;
    }

    public static ah<String> startsWithFilter(final String parent) {
        return new ah<String>() {
            @Override
            public boolean a(String k) {
                // k must be non-null, or startsWith throws NullPointerException.
                return k.startsWith(parent);
            }
        };
    }

    public static m<String, String> replaceFilter(final String target, final String replacement) {
        return new m<String, String>() {
            @Override
            public String a(String k) {
                // Replaces every literal occurrence; target is not a regex.
                return k.replace(target, replacement);
            }
        };
    }
}

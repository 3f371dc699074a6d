/*
 * Small string helpers: an emptiness test that treats null as empty, and factories for a prefix
 * predicate and a replacing function for stream operations.
 */
package com.weltetor.provider;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.function.Function;

public class ColumnFilters {

    public static boolean isEmpty(String name) {
        return name == null ? true: name.length() == 0;
    }

    public static Predicate<String> startsWithFilter(final String parent) {
        return new Predicate<String>() {
            @Override
            public boolean test(String k) {
                return k.startsWith(parent);
            }
        };
    }

    /**
     * Replaces every literal occurrence of target, without regex. For example, target "-" and
     * replacement "." turn "a-b-c" into "a.b.c".
     */
    public static Function<String, String> replaceFilter(final String target, final String replacement) {
        return new Function<String, String>() {
            @Override
            public String apply(String k) {
                return k.replace(target, replacement);
            }
        };
    }
}

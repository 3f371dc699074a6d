/*
 * Black and white as hash-prefixed six-digit hex RGB strings.
 */
package com.weltetor.core;

public class Colors {
    public static final String BLACK = "#000000";
    public static final String WHITE = "#FFFFFF";
}

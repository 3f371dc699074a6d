/*
 * Only the exact text True counts as true; true, TRUE and null all give false.
 */
package com.weltetor.core.model.chart;

public class BooleanStrings {
    public static final String TRUE_VALUE = "True";

    public static boolean isTrue(String directValue) {
        return TRUE_VALUE.equals(directValue);
    }
}

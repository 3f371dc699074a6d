/*
 * Default sizes and values kept as strings, matching the string-typed property fields in the
 * models.
 */
package com.weltetor.core.model.chart;

public class ChartDefaults {
    public static final String DEFAULT_FONT_SIZE="12";
    public static final String ZERO_VALUE = "0";
    public static final String SMALL_FONT_SIZE = "10";
    public static final String TINY_FONT_SIZE = "5";
    public static final String ONE_VALUE = "1";
    public static final String LABEL_FONT_SIZE = "8";
    public static final String TOOLTIP_FONT_SIZE_DEFAULT = "8";
}

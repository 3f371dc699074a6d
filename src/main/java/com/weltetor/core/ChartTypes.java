/*
 * Holds the model type names that ModelFactory compares against, mixing spaced labels and
 * upper-case tags.
 */
package com.weltetor.core;

public class ChartTypes {
    public static String PIE_CHART = "Pie Chart";
    public static String LINE_CHART = "Line Chart";
    public static String BAR_CHART = "Bar Chart";
    public static String DATAITEM = "DATAITEM";
    public static String ANIMATION = "ANIMATION";
}

/*
 * Lists font family names, then font style names, as plain upper-case strings.
 */
package com.weltetor.core.model.chart;

public class ChartFonts {
    public static final String DEFAULT="DEFAULT";
    public static final String DEFAULT_BOLD="DEFAULT_BOLD";
    public static final String MONOSPACE="MONOSPACE";
    public static final String SANS_SERIF="SANS_SERIF";
    public static final String SERIF="SERIF";

    /**
     * Style names from here on; the five above are family names.
     */
    public static final String NORMAL="NORMAL";
    public static final String BOLD="BOLD";
    public static final String ITALIC="ITALIC";
    public static final String BOLD_ITALIC="BOLD_ITALIC";
}

// Stand-in for the chart library's NChartFont: a font given by name, style and size.
package com.evnezo.NChart;

import android.graphics.Typeface;

public class NChartFont {
    public static final int STYLE_NORMAL = Typeface.NORMAL;
    public static final int STYLE_BOLD = Typeface.BOLD;
    public static final int STYLE_ITALIC = Typeface.ITALIC;
    public static final int STYLE_BOLD_ITALIC = Typeface.BOLD_ITALIC;

    private final String name;
    private final int style;
    private final float size;

    public NChartFont(String name, int style, float size) {
        this.name = name;
        this.style = style;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public int getStyle() {
        return style;
    }

    public float getSize() {
        return size;
    }
}

package com.quaberix.flexcoder2.items.chart;

import com.weltetor.core.model.chart.ChartFonts;

/**
 * Font name, size text and style index as the chart models hold them. The style index follows the
 * order of ChartFonts: 0 NORMAL, 1 BOLD, 2 ITALIC, 3 BOLD_ITALIC.
 */
public class FontSpec {

	private static final String[] STYLES = { ChartFonts.NORMAL, ChartFonts.BOLD, ChartFonts.ITALIC, ChartFonts.BOLD_ITALIC };

	private final String name;
	private final String size;
	private final int style;

	public FontSpec(String name, String size, int style) {
		this.name = name;
		this.size = size;
		this.style = style;
	}

	public String getName() {
		return name;
	}

	public float getSize() {
		return Float.parseFloat(size);
	}

	public String getStyle() {
		return STYLES[style];
	}
}

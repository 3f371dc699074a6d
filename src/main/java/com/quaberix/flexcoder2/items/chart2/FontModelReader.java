package com.quaberix.flexcoder2.items.chart2;

import com.evnezo.NChart.NChartFont;
import com.quaberix.flexcoder2.items.chart.FontSpec;

/**
 * The reverse of FontConverter: builds a FontSpec from an NChartFont, using the same style names.
 */
public class FontModelReader {

	private NChartFont font;

	public FontModelReader(NChartFont font) {
		this.font = font;
	}

	public FontSpec toSpec() {
		// The size is truncated to int, so 12.7 becomes 12.
		return new FontSpec(font.getName(), styleName(font.getStyle()), (int)font.getSize());
	}

	private String styleName(int style) {
		if(style == NChartFont.STYLE_BOLD) return "BOLD";
		if(style == NChartFont.STYLE_BOLD_ITALIC) return "BOLD_ITALIC";
		if(style == NChartFont.STYLE_NORMAL) return "NORMAL";
		if(style == NChartFont.STYLE_ITALIC) return "ITALIC";
		// Any style constant outside the four known ones throws.
		throw new RuntimeException("Given font style is not valid:" + style);
	}
}
